/*
 * Pairs handler registration with launching by request code. A control can start an activity
 * through the caller and get the result back in IActivityResultHandler.
 */
package com.iflytek.eclass.common;

import android.content.Intent;

/**
 * 能启动 Activity 并收到结果的一方 (如 Fragment)。控件登记一个处理者, 结果交给它。
 */
public interface IActivityResultCaller {

    void registerActivityResultHandler(IActivityResultHandler handler);

    void unregisterActivityResultHandler(IActivityResultHandler handler);

    void launchActivityForResult(Intent intent, int requestCode);
}
