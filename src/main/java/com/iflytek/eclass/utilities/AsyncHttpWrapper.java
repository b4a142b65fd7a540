/*
 * Gates network requests. Callers go ahead only on true, and on false the user has already seen
 * the no-network toast.
 */
package com.iflytek.eclass.utilities;

import android.content.Context;

import com.iflytek.utilities.Util;

/**
 * 发网络请求前的检查
 */
public class AsyncHttpWrapper {

    /**
     * 有连上的网络时返回 true; 没有时提示无网络, 返回 false
     */
    public static boolean checkNetRequestCondition(Context context) {
        if (Util.isNetOn()) {
            return true;
        }
        NetAlertEnum.NO_NET.showToast();
        return false;
    }
}
