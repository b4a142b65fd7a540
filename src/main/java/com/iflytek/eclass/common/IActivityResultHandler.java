package com.iflytek.eclass.common;

import android.content.Intent;

/**
 * 接收 IActivityResultCaller 转来的 Activity 结果。
 */
public interface IActivityResultHandler {

    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
