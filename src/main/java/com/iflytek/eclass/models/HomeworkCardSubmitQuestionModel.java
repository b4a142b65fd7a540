package com.iflytek.eclass.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 答题卡中一道题的作答: type 为题型 (1 单选, 2 多选, 3 判断, 4 主观), response 为所选答案。
 */
public class HomeworkCardSubmitQuestionModel implements Serializable {
    public int type;
    public ArrayList<String> response;
}
