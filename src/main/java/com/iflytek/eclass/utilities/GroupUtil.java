/*
 * Opens feed attachments and feed pages. Viewing goes through one path: viewIntent builds an
 * ACTION_VIEW intent, wrapping local files in a FileProvider content address with read permission,
 * and startView launches it, turning a missing handler app into a toast. Feed detail navigation
 * shares feedDetailIntent, which adds the current class for teachers on the main page, taken from
 * the main page's extra or the user's first class. Smaller helpers size voice bars, take file
 * names from addresses and test whether every attachment is a picture.
 */
package com.iflytek.eclass.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.JXTMain;
import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.AppUtils;
import com.iflytek.eclass.models.FeedAttachmentModel;
import com.iflytek.eclass.models.FeedModel;
import com.iflytek.eclass.models.UserClazzModel;
import com.iflytek.eclass.mvc.EClassApplication;
import com.iflytek.eclass.views.FeedDetailView;
import com.iflytek.utilities.Util;
import com.utils.CollectionUtils;

import java.io.File;
import java.util.List;

/**
 * 班级圈附件的公共方法
 */
public class GroupUtil {
    // 带音频的图片: 音频参数 (AudioPlayView.initData(String) 读的 JSON)
    public static final String EXTRA_AUDIO_PARAMS = "audio_params";

    /**
     * 浏览带音频的图片: 交给系统查看 urls[position], 音频参数随 Intent 带上。
     * 缩略图和它的宽高是应用内浏览器做放大动画用的, 系统查看器用不到。
     */
    public static void audioImageBrowers(Context context, int position, String[] urls, String audioParams,
            String[] thumbImageUrls, int[] thumbImageWidths, int[] thumbImageHeights) {
        // position must be a valid index into urls. The thumbnail arguments are not read.
        Intent intent = viewIntent(context, urls[position], "image/*");
        intent.putExtra(EXTRA_AUDIO_PARAMS, audioParams);
        startView(context, intent);
    }

    public static boolean isAttchAllPic(List<FeedAttachmentModel> attachments) {
        for (FeedAttachmentModel attachment : attachments) {
            // Type 0 is a picture. An empty list returns true, since nothing fails the test.
            if (attachment.getAttachType() != 0) {
                return false;
            }
        }
        return true;
    }

    /** 语音条随时长变长: 160dp 起, 每秒 2dp, 最长 280dp */
    public static void setRecordWidth(View recordView, int seconds) {
        ViewGroup.LayoutParams params = recordView.getLayoutParams();
        // For example, 30 s gives 160+60 = 220 dp. From 60 s on, 160+120 reaches the 280 dp cap.
        params.width = Util.dip2px(recordView.getContext(), Math.min(160 + 2 * seconds, 280));
        recordView.setLayoutParams(params);
    }

    /** 地址的文件名, 如 http://host/a/b.mp3?x=1 为 b.mp3; 没有地址时为 null */
    public static String getFileName(String url) {
        return url == null ? null : Uri.parse(url).getLastPathSegment();
    }

    /** 用系统的图片查看打开第 position 张 */
    public static void imageBrower(Context context, int position, String[] previewUrls) {
        view(context, previewUrls[position], "image/*");
    }

    /**
     * 同上。缩略图和它的大小是给从缩略图放大的查看页用的, 系统的图片查看不需要它们。
     */
    public static void imageBrower(Context context, int position, String[] previewUrls,
                                   String[] thumbUrls, int[] thumbWidths, int[] thumbHeights) {
        // Drops the thumbnail arguments and opens the same system viewer as the three-argument
        // form.
        imageBrower(context, position, previewUrls);
    }

    /**
     * 交给系统打开: 网络地址直接给出, 本机文件 (file:// 或路径) 经 FileProvider 给出。
     * mime 为 null 时由打开它的应用判断。
     */
    public static void view(Context context, String url, String mime) {
        startView(context, viewIntent(context, url, mime));
    }

    private static Intent viewIntent(Context context, String url, String mime) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            // The authority is the package name plus ".files". FileProvider throws
            // IllegalArgumentException when the file lies outside its configured paths.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files",
                    new File(uri.getPath()));
            // Lets the receiving app read the content address for this one intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, mime);
        return intent;
    }

    private static void startView(Context context, Intent intent) {
        try {
            // Only ActivityNotFoundException is caught, so the user gets a toast instead of a
            // crash when no app can open the type.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showNoticeToast(context, R.string.msg_no_app_to_open);
        }
    }

    /** 打开布置作业动态的作业任务: 动态详情, 带上作业 id */
    public static void goTaskIntent(Context context, FeedModel feed, boolean showComment) {
        Intent intent = feedDetailIntent(context, feed, showComment);
        // Dereferences getHomeworkAssign, which is null on feeds that are not assignments.
        intent.putExtra("homework_id", feed.getHomeworkAssign().getHomeworkId());
        context.startActivity(intent);
    }

    /** 打开动态详情 */
    public static void goIntent(Context context, FeedModel feed, boolean showComment) {
        context.startActivity(feedDetailIntent(context, feed, showComment));
    }

    /** 动态详情; 在主页面里的老师还带上班级圈当前的班级 */
    private static Intent feedDetailIntent(Context context, FeedModel feed, boolean showComment) {
        Intent intent = new Intent(context, FeedDetailView.class);
        intent.putExtra("feedId", feed.getId());
        intent.putExtra("showComment", showComment);
        // Adds the class only when started from the main page and the user is a teacher. Other
        // callers get the feed id and comment flag alone.
        if (context instanceof JXTMain && AppUtils.isTeacher()) {
            intent.putExtra("class_id", getGroupFragmentClassId((JXTMain) context));
        }
        return intent;
    }

    /** 主页面班级圈当前的班级: 主页面的 class_id, 没有时是登录用户的第一个班级 */
    public static String getGroupFragmentClassId(JXTMain main) {
        String classId = main.getIntent().getStringExtra("class_id");
        List<UserClazzModel> classList = EClassApplication.getApplication().getClassList();
        // The main page's own class_id wins. Otherwise the first class of the user is used, and
        // with no classes the result is null.
        if (classId == null && !CollectionUtils.isEmpty(classList)) {
            classId = classList.get(0).getClassId();
        }
        return classId;
    }
}
