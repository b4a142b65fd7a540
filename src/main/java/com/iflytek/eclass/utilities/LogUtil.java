/*
 * Writes debug and error lines through android.util.Log, turning a null message into the text
 * "null" first.
 */
package com.iflytek.eclass.utilities;

import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
