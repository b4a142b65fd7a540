/*
 * Static helpers that convert dp to px using screen density, check whether a list is null or
 * empty, and check connectivity through the application's ConnectivityManager.
 */
package com.iflytek.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.eclass.mvc.EClassApplication;

import java.util.List;

public class Util {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel for positive values. Example: 15 dp at density
        // 1.5 is 22.5, plus 0.5 gives 23.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNetOn() {
        ConnectivityManager manager = (ConnectivityManager) EClassApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and therefore false.
        return info != null && info.isConnected();
    }
}
