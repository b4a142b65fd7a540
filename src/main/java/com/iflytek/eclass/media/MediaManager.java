/*
 * Opens media outside the app. Each getManager call builds a new instance around the given
 * Context, and video goes to GroupUtil.view with a video MIME type, so a missing player app shows
 * the no-app toast.
 */
package com.iflytek.eclass.media;

import android.content.Context;

import com.iflytek.eclass.utilities.GroupUtil;

/**
 * 媒体的打开: 视频交给系统的播放器
 */
public class MediaManager {
    private final Context mContext;

    private MediaManager(Context context) {
        mContext = context;
    }

    public static MediaManager getManager(Context context) {
        return new MediaManager(context);
    }

    public void startVideoPlayer(String url) {
        GroupUtil.view(mContext, url, "video/*");
    }
}
