/*
 * Network notices, each tied to a string resource. showToast always uses the application context,
 * so it needs no activity but needs EClassApplication.onCreate to have run.
 */
package com.iflytek.eclass.utilities;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.mvc.EClassApplication;

/**
 * 网络状态的提示
 */
public enum NetAlertEnum {
    NO_NET(R.string.info_nonet);

    private final int mMessageId;

    NetAlertEnum(int messageId) {
        mMessageId = messageId;
    }

    public void showToast() {
        ToastUtil.showNoticeToast(EClassApplication.getApplication(), mMessageId);
    }
}
