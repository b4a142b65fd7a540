/*
 * Fills the layout with one inflated text row per attachment, and each row's click opens a viewer
 * chosen by the attachment's type. The link variant puts a row for the link itself before the
 * attachment rows. Both init methods clear all rows first, so calling either again replaces the
 * list rather than appending to it. addAttachRow picks a row's text and click action, and addRow
 * inflates, labels and attaches the row.
 */
package com.iflytek.eclass.views.commenviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.media.MediaManager;
import com.iflytek.eclass.models.FeedAttachmentModel;
import com.iflytek.eclass.models.FeedModel;
import com.iflytek.eclass.utilities.GroupUtil;

import java.util.List;

/**
 * 附件列表: 每个附件一行 (名称), 点一行交给系统打开它; 链接动态先有一行链接。
 */
public class PcAttachView extends LinearLayout {

    public PcAttachView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initdata(Context context, List<FeedAttachmentModel> attachments) {
        // Clearing first means a second call with a new list replaces the rows instead of adding
        // to them.
        removeAllViews();
        for (FeedAttachmentModel attachment : attachments) {
            addAttachRow(context, attachment);
        }
    }

    /** 链接动态: 链接 (标题, 没有时为地址) 一行, 其下是它的附件 */
    public void initLinkData(final Context context, final FeedModel feed) {
        removeAllViews();
        String title = feed.getLinkTitle();
        // An empty or null title falls back to showing the raw link URL.
        addRow(context, TextUtils.isEmpty(title) ? feed.getLinkUrl() : title, new OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupUtil.view(context, feed.getLinkUrl(), null);
            }
        });
        for (FeedAttachmentModel attachment : feed.getAttachments()) {
            addAttachRow(context, attachment);
        }
    }

    private void addAttachRow(final Context context, final FeedAttachmentModel attachment) {
        String name = attachment.getAttachName();
        // Without a name, the row shows the file name that GroupUtil derives from the download
        // URL.
        if (TextUtils.isEmpty(name)) {
            name = GroupUtil.getFileName(attachment.getDownloadUrl());
        }
        addRow(context, name, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens the image browser at index 0 with only the preview URL. Type 2
                // plays the preview URL as video. Every other type opens the download URL.
                if (attachment.getAttachType() == 0) {
                    GroupUtil.imageBrower(context, 0, new String[] {attachment.getPreviewUrl()});
                } else if (attachment.getAttachType() == 2) {
                    MediaManager.getManager(context).startVideoPlayer(attachment.getPreviewUrl());
                } else {
                    String url = attachment.getDownloadUrl();
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase());
                    GroupUtil.view(context, url, mime == null ? "*/*" : mime);
                }
            }
        });
    }

    private void addRow(Context context, String text, OnClickListener listener) {
        // attachToRoot is false so the row gets this layout's params, and it is added explicitly
        // afterwards.
        TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.pc_attach_row, this, false);
        row.setText(text);
        row.setOnClickListener(listener);
        addView(row);
    }
}
