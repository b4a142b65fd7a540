package com.iflytek.eclass.utilities;

import java.util.Locale;

public class DateUtil {

    /** 录音时长 (秒) 显示为 "分:秒", 如 65 为 "01:05" */
    public static String recordLengthShow(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
