/*
 * Stand-in for LogUtils of xUtils 2 (com.lidroid.xutils), which no registry here serves.
 * Only the member this project calls: d(String), which writes a debug line to the Android log.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void d(String content) {
        Log.d("LogUtils", String.valueOf(content));
    }
}
