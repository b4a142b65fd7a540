/*
 * Shows one audio clip as a play/pause button, a seek bar, a duration label and, for some layouts,
 * a clickable background image, with the layout picked from an XML attribute. All instances share
 * one static AudioPlay player. A play click picks a downloaded copy or the source URL/path and
 * hands it to the player with this view as listener; any other view the player reports via
 * getAudioPlayObject is released first. While this view is current and playing, a handler-posted
 * runnable copies the player position into the seek bar every 500 ms. An error reported with a
 * null MediaPlayer starts a download into the record download directory, and a successful download
 * replays through the handler.
 */
package com.iflytek.eclass.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lezhixing.clover.R;

import com.iflytek.eclass.AppConstants;
import com.iflytek.eclass.api.ApiHttpManager;
import com.iflytek.eclass.interf.DownloadFileInterface;
import com.iflytek.eclass.media.AudioPlay;
import com.iflytek.eclass.utilities.AsyncHttpWrapper;
import com.iflytek.eclass.utilities.FileUtil;
import com.iflytek.eclass.utilities.GroupUtil;
import com.iflytek.eclass.utilities.LogUtil;
import com.iflytek.utilities.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义控件：音频控制器
 * 显示音频时长，提供播放功能和进度条拖动功能
 */
public class AudioPlayView extends FrameLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Log tag for every LogUtil call in this class except onCompletion and the sync log in
     * setSynObj.
     */
    private static final String TAG = AudioPlayView.class.getSimpleName();

    //单播放条（不带背景图）
    private static final int SINGLE_AUDIO_VIEW = 0;
    //带图片播放条
    private static final int PIC_AUDIO_VIEW = 1;
    //全文阅读tweet播放条
    private static final int TXT_AUDIO_VIEW = 2;
    //在跟帖里有背景图的播放条
    private static final int PIC_AUDIO_TWEET_VIEW = 3;
    //带背景图播放单条
    private static final int SINGLE_PIC_AUDIO_VIEW = 4;
    //小播放条
    private static final int SMALL_SINGLE_AUDIO_VIEW = 5;
    //档案单播放条
    private static final int ARCHIVE_SINGLE_AUDIO_VIEW = 6;

    //播放、暂停按钮触发消息
    private static final int MSG_PLAY_PAUSE = 1;
    //下载获取音频
    private static final int MSG_DOWNLOAD_AUDIO = 2;

    /**
     * Read from index 0 of R.styleable.audioview; it picks the inflated layout in initView and the
     * small or medium icon set in playIcon.
     */
    private int _viewType = SINGLE_AUDIO_VIEW;
    
    private Context mContext;
    
    private TextView mAudioDurationView;
    SeekBar mSeekbar;
    
    private View mParentView;//父级focus view
    private View mCurrentView;//自身的focus view
    
    /**
     * Static, so all instances drive one player; each constructor reassigns it from
     * AudioPlay.getInstance.
     */
    protected static AudioPlay player;
    
    /**
     * Key for the downloaded copy: downloadPathFor joins it onto RECORD_DOWNLOAD_PATH, both when
     * choosing what to play and when choosing where to download.
     */
    private String mAudioName = "";
    /**
     * The URI actually passed to player.play, and the source URL that downloadAudio fetches from.
     */
    private String mAudioUri = "";
    public static final String KEY_AUDIO_SOURCE = "audiosource";
    public static final String KEY_AUDIO_NAME = "audioname";
    public static final String KEY_AUDIO_DURATION = "duration";
    public static final String KEY_AUDIO_ISONLINE = "isonline";

    private boolean isOnline = false;

    /**
     * True from a play click until endPlay; it gates seeking, the progress runnable, release and
     * the sync update in setSynObj.
     */
    private boolean isCurrentObject = false;
    ImageButton mPlayPause_btn;
    private ImageView mBackground;
    /**
     * Zero means the duration is unknown; setAudioFileDuration fills it only while it is still
     * zero.
     */
    private int mAudioFileDuration = 0;

    /**
     * Stops downloadAudio from starting a second download while one is pending; both download
     * callbacks reset it.
     */
    private boolean isDownLoading = false;

    private String imageUrl = "";
    private String thumbImageUrl = "";

    /**
     * Either a web URL or a local file path; playOrPauseAudio accepts it only if FileUtil
     * recognises it as a URL or the file exists.
     */
    private String sourceDataUrl = "";

    /**
     * Holds the first non-null value given to setSynObj; later values are only compared against
     * it.
     */
    private String synObject = null;//同步对象

    /**
     * Mirrors the last playIcon argument; the progress runnable advances the bar only while it is
     * true.
     */
    private boolean isSimulateView = true;
    
    ImageView loadingImg;

    /**
     * Created without a Looper, so it runs on the looper of the thread that builds the view;
     * download and error callbacks post here so playback and downloading run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_PAUSE:
                    playOrPauseAudio();
                    break;
                case MSG_DOWNLOAD_AUDIO:
                    downloadAudio();
                    break;
            }
        }
    };
    
    /**
     * Inflation must finish before any setter is used, because the setters touch the child views
     * that initView looks up.
     */
    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mContext = context;
        
        initView(attrs);

        player = AudioPlay.getInstance(mContext);
    }

    /**
     * A type value outside 0 to 6 matches no case and inflates no layout.
     */
    private void initView(AttributeSet attrs){
        //得到.xml文件中的控件属性
        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.audioview);
        //给这个View的数值赋值
        _viewType = typeArray.getInt(0, SINGLE_AUDIO_VIEW);
        
        // The attribute value is already copied into _viewType, so the array can be recycled
        // before inflating.
        typeArray.recycle();
        
        switch (_viewType) {
            case SINGLE_AUDIO_VIEW:
                initView(com.iflytek.cyhl.zhxy.R.layout.audio_single_view);
                break;
            case PIC_AUDIO_VIEW:
                initView(com.iflytek.cyhl.zhxy.R.layout.audio_pic_view);
                break;
            case TXT_AUDIO_VIEW:
                initView(com.iflytek.cyhl.zhxy.R.layout.audio_text_view);
                break;
            case PIC_AUDIO_TWEET_VIEW://跟帖用，有背景图
                initView(com.iflytek.cyhl.zhxy.R.layout.audio_pic_tweet_view);
                break;
            case SINGLE_PIC_AUDIO_VIEW:
                initView(com.iflytek.cyhl.zhxy.R.layout.audio_single_pic_view);
                break;
            case SMALL_SINGLE_AUDIO_VIEW:
                initView(com.iflytek.cyhl.zhxy.R.layout.audio_small_single_view);
                break;
            case ARCHIVE_SINGLE_AUDIO_VIEW:
                initView(com.iflytek.cyhl.zhxy.R.layout.audio_archive_single_view);
                break;
        }
    }
    
    /**
     * Inflates into this view as root; every layout must provide play_btn, audio_seekbar,
     * audio_duration and imageview_audio_loading, and only the two picture layouts provide
     * audio_pic.
     */
    private void initView(@LayoutRes int id){
        LayoutInflater.from(mContext).inflate(id, this);
        
        mPlayPause_btn = (ImageButton)findViewById(com.iflytek.cyhl.zhxy.R.id.play_btn);
        mPlayPause_btn.setOnClickListener(this);
        
        mSeekbar = (SeekBar)findViewById(com.iflytek.cyhl.zhxy.R.id.audio_seekbar);
        mAudioDurationView = (TextView)findViewById(com.iflytek.cyhl.zhxy.R.id.audio_duration);
        if (id == com.iflytek.cyhl.zhxy.R.layout.audio_pic_view || id == com.iflytek.cyhl.zhxy.R.layout.audio_pic_tweet_view) {
            mBackground = (ImageView)findViewById(com.iflytek.cyhl.zhxy.R.id.audio_pic);
        }
        // Stays disabled until playOrPauseAudio enables it and is disabled again by endPlay, so an
        // idle view cannot be dragged.
        mSeekbar.setEnabled(false);
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in the player's position units, because setSeekbarProgress makes the
                // duration the maximum.
                int progress = seekBar.getProgress();
                
                // A drag on a view that is not playing snaps back to 0; setSeekbarProgress also
                // posts the refresh, which returns at once because the view is not current.
                if(!isCurrentObject){
                    setSeekbarProgress(0,seekBar.getMax());
                    return;
                }
                if (player.isPlaying()) {
                    player.seekTo(progress);
                } else {
                    // Seeks only while playing or paused; in any other player state the bar keeps
                    // the dragged value and the player is not moved.
                    if (player.getState()==AudioPlay.PLAYERSTATE.PAUSED) {
                        player.pauseSeekTo(progress);
                    }
                }
                // Re-applies the position and re-posts the 500 ms refresh, which the runnable does
                // not re-post while the bar is pressed.
                setSeekbarProgress(progress, seekBar.getMax());
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
                
            }
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {

            }
        });
        loadingImg = (ImageView)findViewById(com.iflytek.cyhl.zhxy.R.id.imageview_audio_loading);
    }
    
    /**
     * 设置时长
     * @param duration
     */
    public void setDuration(long duration){
        // Stored as int milliseconds; formatTime(duration, duration) gives "" for a zero duration,
        // so the label is blank until a real length is known.
        this.mAudioFileDuration = (int) duration;
        mAudioDurationView.setText(formatTime(duration, duration));
    }
    
    /**
     * 设置父级focus view
     * @param parentView
     */
    public void setParentView(View parentView){
        mParentView = parentView;
    }
    
    /**
     * 设置自身的focus view
     * @param currentView
     */
    public void setCurrentView(View currentView){
        mCurrentView = currentView;
    }
    
    /**
     * 设置focus view
     * @param parentView
     * @param currentView
     */
    public void setFocusView(View parentView,View currentView){
        mParentView = parentView;
        mCurrentView = currentView;
    }
    
    /**
     * 设置音频资源，1.通过网络下载的uri，2.通过本地文件获取的path
     * @param sourceData
     */
    public void setSource(String sourceData){
        if (!TextUtils.isEmpty(sourceData)) {
            sourceDataUrl = sourceData;
        }
    }

    public void setAudioName(String audioName){
        if (!TextUtils.isEmpty(audioName)) {
            this.mAudioName = audioName;
        }
    }

    /**
     * Also ends the loading state that playOrPauseAudio started, hiding the spinner and
     * re-enabling the button, whether or not the duration changes.
     */
    public void setAudioFileDuration(int duration){
        if (loadingImg.getVisibility() == View.VISIBLE){
            loadingImg.clearAnimation();
            loadingImg.setVisibility(View.GONE);
            mPlayPause_btn.setEnabled(true);
        }
        LogUtil.debug(TAG, "setAudioFileDuration is " + duration);
        // Only the first non-zero value is kept; for example, after initData with 0, a call with
        // 83000 shows "01:23", and a later call with 90000 is ignored.
        if (this.mAudioFileDuration == 0) {
            this.mAudioFileDuration = duration;
            mAudioDurationView.setText(formatTime(duration, duration));
        }
    }

    public void isOnline(boolean online){
        this.isOnline = online;
    }

    public void setAudioBackground(String thumbPath, String imagePath){
        // Only the two layouts that bind mBackground use the image paths; other types ignore the
        // call.
        if (_viewType == PIC_AUDIO_VIEW || _viewType == PIC_AUDIO_TWEET_VIEW){
            LogUtil.error(TAG,"path is " + thumbPath + "; imageUrl is " + imagePath);
            String lastPath = thumbPath;
            String lastImagePath = imagePath;
            if (!FileUtil.checkUILFilePath(thumbPath)){
                lastPath = "file://///" + thumbPath;
            }
            if (!FileUtil.checkUILFilePath(imagePath)) {
                lastImagePath = "file://///" + imagePath;
            }
            imageUrl = lastImagePath;
            thumbImageUrl = lastPath;
            LogUtil.error(TAG,"lastPath is " + lastPath + "; lastImagePath is " + lastImagePath);
            mBackground.setOnClickListener(this);

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .resetViewBeforeLoading(true)
                    .showImageOnLoading(com.iflytek.cyhl.zhxy.R.drawable.half_rect_bg)
                    .showImageOnFail(com.iflytek.cyhl.zhxy.R.drawable.half_rect_bg)
                    .showImageForEmptyUri(com.iflytek.cyhl.zhxy.R.drawable.half_rect_bg)
                    .build();

            // Only the thumbnail is shown here; imageUrl is kept for the image browser opened by a
            // background click.
            ImageLoader.getInstance().displayImage(lastPath, mBackground, options);
        }
    }
    
    /**
     * 传入播放音频的必要信息
     * @param duration 音频时长
     * @param audioName 音频名称
     * @param sourceData 音频源路径
     */
    public void initData(@NonNull long duration, @NonNull String audioName, @NonNull String sourceData, @NonNull boolean isOnline){
        // The name and source setters ignore empty strings, so empty arguments keep earlier
        // values, while duration and online flag always overwrite.
        setDuration(duration);
        setAudioName(audioName);
        setSource(sourceData);
        isOnline(isOnline);
    }

    /**
     * The first call only records the value; later calls act only on the current view, showing the
     * pause icon when the value matches the stored one ignoring case and the play icon otherwise,
     * then running the refresh first in the queue.
     */
    public void setSynObj(String obj){
        if (synObject == null){
            synObject = obj;
        }else if (isCurrentObject){
            LogUtil.error("isSync", "synObject is " + synObject + "| obj is " + obj);
            if (!synObject.equalsIgnoreCase(obj)){
                playIcon(false);
            }else {
                playIcon(true);
            }
            mHandler.postAtFrontOfQueue(mRefrshSeekbarProgress);
        }
    }

    public void initData(String obj){
        try{
            // Missing keys give 0, "" and false; the empty strings leave name and source
            // unchanged, and malformed JSON is swallowed, changing nothing.
            JSONObject audioJson = new JSONObject(obj);
            initData(audioJson.optLong(KEY_AUDIO_DURATION), audioJson.optString(KEY_AUDIO_NAME)
                 , audioJson.optString(KEY_AUDIO_SOURCE), audioJson.optBoolean(KEY_AUDIO_ISONLINE));
        }catch (JSONException e){

        }
    }

    @Override
    public void onClick(View v) {
        // Focus moves to the parent before handling the click, and only when both focus views were
        // set.
        setParentFocus();
        switch (v.getId()) {
            case com.iflytek.cyhl.zhxy.R.id.play_btn:
                playOrPauseAudio();
                break;
            case com.iflytek.cyhl.zhxy.R.id.audio_pic:
                openImageBrows();
                break;
        }
    }

    /**
     * 打开图片浏览
     */
    private void openImageBrows(){
        // Packs the same four keys that initData(String) parses, so the browser receives the clip
        // as a JSON string.
        JSONObject audioParamsJson = new JSONObject();
        try {
            audioParamsJson.put(KEY_AUDIO_DURATION, mAudioFileDuration);
            audioParamsJson.put(KEY_AUDIO_NAME, mAudioName);
            audioParamsJson.put(KEY_AUDIO_SOURCE, sourceDataUrl);
            audioParamsJson.put(KEY_AUDIO_ISONLINE, isOnline);
            String[] urls = {imageUrl};
            String[] thumbImageUrls = {thumbImageUrl};
            // Thumbnail size is the background's current on-screen size, which is 0 if it has not
            // been laid out.
            int thumWidth = mBackground.getWidth();
            int thumHeight = mBackground.getHeight();
            int[] thumbImageWidths = {thumWidth};
            int[] thumbImageHeights = {thumHeight};
            GroupUtil.audioImageBrowers(mContext,0, urls, audioParamsJson.toString(),thumbImageUrls, thumbImageWidths, thumbImageHeights);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 播放或者暂停音频
     */
    private void playOrPauseAudio(){
        // The network check runs even when a local copy would be played, so offline playback shows
        // the error toast.
        if (!(AsyncHttpWrapper.checkNetRequestCondition(mContext) && Util.isNetOn())) {
            Toast.makeText(mContext, "音频播放错误", Toast.LENGTH_LONG).show();
            return;
        }
        isCurrentObject = true;
        // Releasing the other view lets only one view show itself playing on the shared player.
        AudioPlayView audioObj = player.getAudioPlayObject();
        if (audioObj != null && audioObj != this){
            audioObj.release();
        }
        boolean isPlaying = player.isPlaying();
        LogUtil.debug(TAG, "ispalying " + isPlaying);
        mSeekbar.setEnabled(true);

        // An INITIALIZED player is released and shown as stopped instead of started.
        if (player.getState() == AudioPlay.PLAYERSTATE.INITIALIZED) {
            player.release();
            playIcon(false);
        } else {
            if (!isPlaying) {
                playIcon(true);
                    // A downloaded copy under mAudioName is preferred; a name that resolves
                    // outside the download directory gives null and falls through to the source.
                    String localPath = downloadPathFor(mAudioName);
                    if (localPath != null && FileUtil.isFileExist(localPath)) {
                        mAudioUri = localPath;
                    } else {
                        if (FileUtil.isWebUrlString(sourceDataUrl) || FileUtil.isFileExist(sourceDataUrl)) {
                            mAudioUri = sourceDataUrl;
                        } else {
                            Toast.makeText(mContext, "音频文件不存在", Toast.LENGTH_LONG).show();
                            endPlay();
                            return;
                        }
                    }
                // Any state other than PAUSED or STARTED shows a spinning loader and disables the
                // button until setAudioFileDuration, playIcon(false) or endPlay clears it.
                AudioPlay.PLAYERSTATE state = player.play(mAudioUri,this);
                if (state != AudioPlay.PLAYERSTATE.PAUSED && state != AudioPlay.PLAYERSTATE.STARTED){
                    loadingImg.setVisibility(View.VISIBLE);
                    loadingImg.startAnimation(audioLoadingAnim(mContext));
                    mPlayPause_btn.setEnabled(false);
                }
                if (state == AudioPlay.PLAYERSTATE.STARTED){
                    // Progress polling starts only when playback began at once; a later start
                    // depends on setSynObj or setSeekbarProgress posting the refresh.
                    mHandler.postDelayed(mRefrshSeekbarProgress, 500);
                }
            } else {
                playIcon(false);
                player.pause();
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Copies the buffered percentage into the secondary progress as it is, without scaling it
        // to the bar's maximum.
        mSeekbar.setSecondaryProgress(percent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.error(TAG, "onError what is " + what + ";extra is " + extra);
        // A null MediaPlayer leads to a download of mAudioUri instead of an error toast; returning
        // true reports the error as handled to MediaPlayer.
        if (mp == null){
            Message msg = new Message();
            msg.what = MSG_DOWNLOAD_AUDIO;
            mHandler.sendMessage(msg);
        } else {
            Toast.makeText(mContext, "音频播放错误", Toast.LENGTH_LONG).show();
            endPlay();
        }
        return true;
    }

    private RotateAnimation audioLoadingAnim(Context context){
        // The animation resource is cast to RotateAnimation, so loading_audio must define a rotate
        // animation; the linear interpolator keeps the spin at a steady speed.
        RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, com.iflytek.cyhl.zhxy.R.anim.loading_audio);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        return rotateAnimation;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.debug("yhtest", "onCompletion");
        endPlay();
    }
    
    /**
     * Clears the current flag first, so a pending refresh runnable stops on its next run; it also
     * releases the shared player and resets the bar to 0.
     */
    private void endPlay(){
        isCurrentObject = false;
        mSeekbar.setEnabled(false);
        player.release();
        playIcon(false);
        mSeekbar.setProgress(0);
        if (loadingImg.getVisibility() == View.VISIBLE){
            loadingImg.clearAnimation();
            loadingImg.setVisibility(View.GONE);
            mPlayPause_btn.setEnabled(true);
        }
    }
    
    /**
     * The first four types use the small icon set and the other three the medium set; showing play
     * also ends any loading state.
     */
    public void playIcon(boolean isPlay) {
        isSimulateView = isPlay;
        switch (_viewType) {
            case SINGLE_AUDIO_VIEW:
            case PIC_AUDIO_TWEET_VIEW:
            case SMALL_SINGLE_AUDIO_VIEW:
            case ARCHIVE_SINGLE_AUDIO_VIEW:
                if (isPlay) {
                    mPlayPause_btn.setImageResource(com.iflytek.cyhl.zhxy.R.drawable.audio_pause_btn_np_s);
                } else {
                    mPlayPause_btn.setImageResource(com.iflytek.cyhl.zhxy.R.drawable.audio_play_btn_np_s);
                    if (loadingImg.getVisibility() == View.VISIBLE){
                        loadingImg.clearAnimation();
                        loadingImg.setVisibility(View.GONE);
                        mPlayPause_btn.setEnabled(true);
                    }
                }
                break;
            case PIC_AUDIO_VIEW:
            case TXT_AUDIO_VIEW:
            case SINGLE_PIC_AUDIO_VIEW:
                if (isPlay) {
                    mPlayPause_btn.setImageResource(com.iflytek.cyhl.zhxy.R.drawable.audio_pause_btn_np_m);
                } else {
                    mPlayPause_btn.setImageResource(com.iflytek.cyhl.zhxy.R.drawable.audio_play_btn_np_m);
                    if (loadingImg.getVisibility() == View.VISIBLE){
                        loadingImg.clearAnimation();
                        loadingImg.setVisibility(View.GONE);
                        mPlayPause_btn.setEnabled(true);
                    }
                }
                break;
        }
    }
    
    /**
     * Sets the maximum to the duration before the progress so the progress is not clamped to the
     * old maximum; each call posts another refresh.
     */
    public void setSeekbarProgress(int ms, int duration){
    	mSeekbar.setMax(duration);
        mSeekbar.setProgress(ms);
        mHandler.postDelayed(mRefrshSeekbarProgress, 500);
    }
    
    private void setParentFocus() {
        if (mParentView != null && mCurrentView != null) {
            mParentView.setFocusable(true);
            mParentView.setFocusableInTouchMode(true);
            mCurrentView.clearFocus();
        }
    }
    
    @SuppressLint("DefaultLocale")
    private String formatTime(long ms, long duration) {
        String h = String.valueOf(TimeUnit.MILLISECONDS.toHours(ms));

        String m = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(ms) % 60);
        String s = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(ms) % 60);

        return TimeUnit.MILLISECONDS.toHours(duration) == 0 ? (m.equals("00") && s.equals("00")) ? "" : m + ":" + s : h + ":" + m + ":" + s;
    }
    
    /**
     * 释放播放资源
     */
    final public void release() {
    	if(isCurrentObject){
    		endPlay();
            playIcon(false);
    	}
    }
    
    /**
     * Re-posts itself every 500 ms only while current, playing, unpressed and showing the pause
     * icon; when the bar is pressed or the play icon is shown it resets the bar to 0 and stops,
     * and it also stops once the player is not playing.
     */
    Runnable mRefrshSeekbarProgress = new Runnable() {
        public void run() {
        	if (!isCurrentObject) {
        	    LogUtil.debug(TAG, "isCurrentObject is false");
                return;
            }
            boolean isPlaying = player.isPlaying();
            if (isPlaying) {//音频在播放时更新进度及播放位置
                if (!mSeekbar.isPressed() && isSimulateView) {//如果当前拖动条没有被拖动更新，否则停止更新
                	int ms = player.getCurrentProgress();
                	LogUtil.debug(TAG, "is playing progress is " + ms);
                    mSeekbar.setProgress(ms);
                    mHandler.postDelayed(this, 500);
                } else {
                    mSeekbar.setProgress(0);
                }
            }
        }
    };

    /**
     * 下载音频
     */
    private void downloadAudio(){
        // The target must pass downloadPathFor; if it fails, playback ends instead of writing
        // outside the download directory.
        if (isDownLoading) return;
        String localPath = downloadPathFor(mAudioName);
        if (localPath == null) {
            LogUtil.error(TAG, "download path is invalid for " + mAudioName);
            endPlay();
            return;
        }
        isDownLoading = true;
        ApiHttpManager.getManager().downloadAudioVolley(mAudioUri, localPath, new DownloadFileInterface() {
            @Override
            public void onSuccess(String filePath) {
                // The new local file replaces the URI, and MSG_PLAY_PAUSE runs playOrPauseAudio
                // again, which now finds the file through downloadPathFor.
                mAudioUri = filePath;
                isOnline = false;
                isDownLoading = false;
                mHandler.sendEmptyMessage(MSG_PLAY_PAUSE);
                LogUtil.error(TAG,"download is success filepath is " + filePath);
            }

            @Override
            public void onFailure(String des) {
                LogUtil.error(TAG,"download is faile msg is " + des);
                // endPlay runs before the flag is cleared, so a new download can start only once
                // the view is reset.
                endPlay();
                isDownLoading = false;
            }
        });
    }

    /**
     * 返回音频在下载目录中的路径，不在下载目录内时返回null
     */
    private String downloadPathFor(String name) {
        String path = AppConstants.RECORD_DOWNLOAD_PATH + name;
        try {
            // The base directory is the parent of RECORD_DOWNLOAD_PATH plus a dummy name, so it is
            // the directory in which appended names end up.
            File base = new File(AppConstants.RECORD_DOWNLOAD_PATH + "x").getAbsoluteFile().getParentFile();
            if (base == null) {
                return null;
            }
            String basePath = base.getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            // A separator is added so a sibling directory that shares the prefix does not match; a
            // name such as "../a.mp3" resolves outside and gives null.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            // The canonical path is only used for the check; the returned path is the joined one,
            // and an IOException while resolving also gives null.
            return targetPath.startsWith(prefix) ? path : null;
        } catch (IOException e) {
            return null;
        }
    }
}
