/*
 * Shows a short toast with the fixed class-list notice string, built on the Context the caller
 * passes in.
 */
package cn.com.lezhixing.clover.album.tools;

import android.content.Context;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.utilities.ToastUtil;

public class UIhelper {

    /** 登录用户没有班级时的提示 */
    public static void showClassListException(Context context) {
        ToastUtil.showNoticeToast(context, R.string.msg_class_list_exception);
    }
}
