/*
 * Passes its arguments unchanged, in the same order, to the ChooseDialog constructor and returns
 * the new dialog to the caller.
 */
package com.iflytek.eclass.utilities;

import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.eclass.views.dialogs.ChooseDialog;

public class DialogUtil {

    /**
     * 提示框: 消息, 取消和确定两个按钮, 点击时调用各自的监听。
     */
    public static ChooseDialog createChooseDialog(Context context, String msg, String cancel, String sure,
            DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener sureListener) {
        return new ChooseDialog(context, msg, cancel, sure, cancelListener, sureListener);
    }
}
