/*
 * An AlertDialog whose message, two button labels and two listeners are all fixed in the
 * constructor; showing it is left to the caller.
 */
package com.iflytek.eclass.views.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 两个按钮的选择框: 取消 (BUTTON_NEGATIVE) 和确定 (BUTTON_POSITIVE)。
 */
public class ChooseDialog extends AlertDialog {

    public ChooseDialog(Context context, String msg, String cancel, String sure,
            OnClickListener cancelListener, OnClickListener sureListener) {
        super(context);
        setMessage(msg);
        setButton(BUTTON_NEGATIVE, cancel, cancelListener);
        setButton(BUTTON_POSITIVE, sure, sureListener);
    }
}
