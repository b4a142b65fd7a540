/*
 * A feed item parsed by Gson into private fields, exposed only through getters. The attachment and
 * mistake lists start out empty, while homeworkAssign stays null when the data has no such object.
 * GroupUtil reads the id, the homework assignment and the class choices from here to open detail
 * pages.
 */
package com.iflytek.eclass.models;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级圈的一条动态 (Gson 读取)。typeExt: 1 布置作业, 3 错题, 4 和 7 链接。
 * fromApp 1、2 的动态总是在本处显示附件。uploadingStatus 2、3 表示还在上传。
 */
public class FeedModel {
    private int id;
    private int status;
    private int fromApp;
    private int typeExt;
    private int uploadingStatus;
    private String content;
    private String linkTitle;
    private String linkUrl;
    /**
     * The initialisers run through the implicit no-argument constructor, so a feed whose data has
     * no attachments gives an empty list. An explicit null in the data still replaces it with
     * null.
     */
    private List<FeedAttachmentModel> attachments = new ArrayList<FeedAttachmentModel>();
    private List<MistakeInfo> mistakeInfo = new ArrayList<MistakeInfo>();
    /**
     * Null for feeds that are not homework assignments. GroupUtil.goTaskIntent dereferences it, so
     * it must only be called for such feeds.
     */
    private HomeworkAssign homeworkAssign;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getFromApp() {
        return fromApp;
    }

    public int getTypeExt() {
        return typeExt;
    }

    public int getUploadingStatus() {
        return uploadingStatus;
    }

    public String getContent() {
        return content;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<FeedAttachmentModel> getAttachments() {
        return attachments;
    }

    public List<MistakeInfo> getMistakeInfo() {
        return mistakeInfo;
    }

    public HomeworkAssign getHomeworkAssign() {
        return homeworkAssign;
    }

    /** 错题动态里的一道错题, 属于一个班级 (owner_id 是班级 id) */
    public static class MistakeInfo {
        /**
         * Field names match the data keys as they are, snake case included, since Gson maps keys
         * to field names by default.
         */
        private int mistake_id;
        private String owner_id;

        public int getMistake_id() {
            return mistake_id;
        }

        public String getOwner_id() {
            return owner_id;
        }
    }

    /** 布置作业动态里的作业。commitType 1: 按作业任务提交 */
    public static class HomeworkAssign {
        private String homeworkId;
        private int commitType;

        public String getHomeworkId() {
            return homeworkId;
        }

        public int getCommitType() {
            return commitType;
        }
    }
}
