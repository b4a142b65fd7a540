/*
 * Submitted answer card. Each file in attachments has its info string at the same index in
 * attachInfo, and the question answers sit in answerCard.
 */
package com.iflytek.eclass.models;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 提交的答题卡: 每道题的作答, 主观题的图片文件和与之一一对应的文件信息。
 */
public class HomeworkCardSubmitModel implements Serializable {
    /**
     * Kept in step with attachInfo. Adding to one list without the other breaks the index pairing.
     */
    public ArrayList<File> attachments = new ArrayList<File>();
    public ArrayList<String> attachInfo = new ArrayList<String>();
    public AnswerCard answerCard = new AnswerCard();

    public static class AnswerCard implements Serializable {
        /**
         * Starts empty, so a card built without answers submits an empty list rather than null.
         */
        public ArrayList<HomeworkCardSubmitQuestionModel> questionsAnswerList =
                new ArrayList<HomeworkCardSubmitQuestionModel>();
    }
}
