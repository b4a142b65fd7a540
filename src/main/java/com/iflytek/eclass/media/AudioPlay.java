/*
 * Drives one shared MediaPlayer through the states mirrored in mState, and hands it to whichever
 * AudioPlayView last called play. A play on a new view or address resets the player and prepares
 * it asynchronously; onPrepared then starts it and reports length and position to the owner view.
 * An error while preparing a web address resets the player and gives the view a null player, the
 * same signal sent when a source cannot be opened, so the view can fetch a local copy. Pause, seek
 * and progress calls act only in the states listed in each method.
 */
package com.iflytek.eclass.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.iflytek.eclass.utilities.FileUtil;
import com.iflytek.eclass.utilities.LogUtil;
import com.iflytek.eclass.widget.AudioPlayView;

/**
 * 音频播放: 全应用共用一个 MediaPlayer, 同一时间只属于一个 AudioPlayView。
 * 播放完成、出错和缓冲进度回调给这个 view。
 */
public class AudioPlay implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private static final String TAG = AudioPlay.class.getSimpleName();

    /**
     * IDLE 没有音频; INITIALIZED 已设置音频, 正在异步准备; STARTED 播放中; PAUSED 暂停
     */
    public enum PLAYERSTATE {
        IDLE, INITIALIZED, STARTED, PAUSED
    }

    /**
     * Created on the first getInstance call and kept for the life of the process. The Context
     * argument plays no part in creating it.
     */
    private static AudioPlay sInstance;

    /**
     * Reused across all audio by reset, never replaced, so the listeners set in the constructor
     * stay attached.
     */
    private final MediaPlayer mPlayer = new MediaPlayer();
    private PLAYERSTATE mState = PLAYERSTATE.IDLE;
    /**
     * The view that owns the player now. It is null after release, and it receives the completion,
     * buffering, prepare and error callbacks.
     */
    private AudioPlayView mView;
    private String mUri;

    private AudioPlay() {
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
    }

    public static AudioPlay getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AudioPlay();
        }
        return sInstance;
    }

    /**
     * 播放 uri (网络地址或本地路径)。同一个 view 暂停着的同一音频接着放, 返回 STARTED;
     * 否则放下原来的音频, 异步准备新的, 返回 INITIALIZED (准备好后开始播放, 告诉 view 时长和进度)
     * 或打不开时的 IDLE。打不开的音频回调 view.onError(null, ...), 由 view 下载到本地再放。
     */
    public PLAYERSTATE play(String uri, AudioPlayView view) {
        // Resumes in place only when the same view asks again for the same address while paused.
        // Any other case starts over from the beginning.
        if (mState == PLAYERSTATE.PAUSED && view == mView && uri.equals(mUri)) {
            mPlayer.start();
            mState = PLAYERSTATE.STARTED;
            return mState;
        }
        // Brings the player back to idle, where MediaPlayer accepts a new data source. This also
        // takes the player away from the previous view.
        release();
        mView = view;
        mUri = uri;
        // Completion and buffering go straight to the new owner view. Prepare and error go through
        // this class first.
        mPlayer.setOnCompletionListener(view);
        mPlayer.setOnBufferingUpdateListener(view);
        try {
            mPlayer.setDataSource(uri);
            mPlayer.prepareAsync();
            // Stays INITIALIZED until onPrepared or onError runs, and getCurrentProgress reports 0
            // until then.
            mState = PLAYERSTATE.INITIALIZED;
        } catch (Exception e) {
            LogUtil.error(TAG, "cannot open " + uri + ": " + e);
            // Resets the player after a failed setDataSource. The state is still IDLE from
            // release, so IDLE is returned, while mView and mUri keep the new values.
            mPlayer.reset();
            // A null player tells the view the source could not be used, as in onError's web case.
            view.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
        return mState;
    }

    /**
     * Runs when prepareAsync finishes. Playback starts at once, and the owner view gets the length
     * and a position, both in milliseconds.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        mState = PLAYERSTATE.STARTED;
        mView.setAudioFileDuration(mp.getDuration());
        mView.setSeekbarProgress(mp.getCurrentPosition(), mp.getDuration());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // 网络音频准备时出错: 这个流放不了, 放下它, 同打不开一样交给 view 下载
        if (mState == PLAYERSTATE.INITIALIZED && FileUtil.isWebUrlString(mUri)) {
            // Reset so the next play can set a fresh source; returning IDLE lets the view try the
            // downloaded copy.
            mPlayer.reset();
            mState = PLAYERSTATE.IDLE;
            return mView.onError(null, what, extra);
        }
        // Errors during playback, or on a local file, go to the view with the real player, and
        // mState is not changed.
        return mView.onError(mp, what, extra);
    }

    public void pause() {
        // Does nothing unless audio is playing, so pausing while preparing has no effect.
        if (mState == PLAYERSTATE.STARTED) {
            mPlayer.pause();
            mState = PLAYERSTATE.PAUSED;
        }
    }

    /**
     * 播放中跳到 ms
     */
    public void seekTo(int ms) {
        // Ignored in every state other than playing, including paused; pauseSeekTo covers the
        // paused case.
        if (mState == PLAYERSTATE.STARTED) {
            mPlayer.seekTo(ms);
        }
    }

    /**
     * 暂停中跳到 ms, 接着放时从这里开始
     */
    public void pauseSeekTo(int ms) {
        if (mState == PLAYERSTATE.PAUSED) {
            mPlayer.seekTo(ms);
        }
    }

    /**
     * 停止播放, 放开播放器: 它回到空闲, 不再属于哪个 view
     */
    public void release() {
        // reset works in any MediaPlayer state, so this is valid even in the middle of preparing.
        mPlayer.reset();
        mState = PLAYERSTATE.IDLE;
        mView = null;
        mUri = null;
    }

    public boolean isPlaying() {
        return mState == PLAYERSTATE.STARTED;
    }

    public PLAYERSTATE getState() {
        return mState;
    }

    public int getCurrentProgress() {
        // Reads the player's position only when it is playing or paused, and returns 0 while idle
        // or preparing.
        return mState == PLAYERSTATE.STARTED || mState == PLAYERSTATE.PAUSED ? mPlayer.getCurrentPosition() : 0;
    }

    public AudioPlayView getAudioPlayObject() {
        return mView;
    }
}
