package com.iflytek.eclass.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 发网络请求前的检查
 */
public class AsyncHttpWrapper {

    /**
     * 有连上的网络时返回 true; 没有时提示无网络, 返回 false
     */
    public static boolean checkNetRequestCondition(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        NetAlertEnum.NO_NET.showToast();
        return false;
    }
}
