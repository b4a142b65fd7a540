/*
 * A whole-bar audio control that reuses AudioPlayView's shared player and exposes calls for
 * outside code. Those calls set the source, start playback by clicking the inherited play/pause
 * button, report whether this bar is the one playing, and stop it. init and startPlay both key the
 * sync object by the feed id as a string.
 */
package com.iflytek.eclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.models.FeedModel;

/**
 * 整条可点的语音条: 由外面的点击控制播放, 同 AudioPlayView 共用一个播放器。
 * 它是 AudioPlayView, 所以声明它的布局在 CommonAttachView 的两种绑定里都能用。
 */
public class RectAudioView extends AudioPlayView {

    public RectAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 显示时长文字; 列表里的语音条按它的动态同步播放图标 */
    public void init(String lengthText, FeedModel feed) {
        ((TextView) findViewById(R.id.audio_duration)).setText(lengthText);
        setSynObj(String.valueOf(feed.getId()));
    }

    public boolean isPlaying() {
        // True only when the shared player's current play object is this very view and that player
        // is playing.
        return player.getAudioPlayObject() == this && player.isPlaying();
    }

    public void stopPlaying() {
        release();
    }

    /** mode 1: 本机文件, 2: 网络地址 */
    public void setAudioConfig(String audioName, String source, int mode) {
        setAudioName(audioName);
        setSource(source);
        // Only mode 2 marks the source as online; 1 and any other value count as local.
        isOnline(mode == 2);
    }

    /** 播放 (同点播放按钮), feed 为语音条所属的动态 */
    public void startPlay(FeedModel feed) {
        // The sync id is set before the click so the click handling sees this feed.
        setSynObj(String.valueOf(feed.getId()));
        mPlayPause_btn.performClick();
    }
}
