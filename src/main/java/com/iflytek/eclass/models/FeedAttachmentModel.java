/*
 * Attachment of a feed. The empty constructor leaves fields to be filled from parsed data, and the
 * path constructor builds a local attachment from one device file.
 */
package com.iflytek.eclass.models;

import java.io.Serializable;

/**
 * 动态的附件。attachType: 0 图片, 1 语音, 2 视频, 3 汉字卡片, 其它为文件。
 * 本地附件 (isLocal) 的 downloadUrl 是它在本机的路径。
 */
public class FeedAttachmentModel implements Serializable {
    private int attachType;
    private String attachName;
    private String thumbUrl;
    private String previewUrl;
    private String downloadUrl;
    private long duration;
    private boolean local;

    public FeedAttachmentModel() {
    }

    // 本机的一个文件
    public FeedAttachmentModel(int attachType, String path) {
        this.attachType = attachType;
        this.local = true;
        this.downloadUrl = path;
        this.previewUrl = "file://" + path;
        this.thumbUrl = previewUrl;
        this.attachName = new java.io.File(path).getName();
    }

    public int getAttachType() {
        return attachType;
    }

    public String getAttachName() {
        return attachName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isLocal() {
        return local;
    }
}
