/*
 * Shows a short toast for a string resource on the given context.
 */
package com.iflytek.eclass.utilities;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showNoticeToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
