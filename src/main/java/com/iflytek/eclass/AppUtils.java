/*
 * Reads the logged-in user from EClassApplication on each call, so the answer follows the latest
 * setCurrentUser.
 */
package com.iflytek.eclass;

import cn.com.lezhixing.clover.model.ContactItem;

import com.iflytek.eclass.mvc.EClassApplication;

public class AppUtils {

    /** 登录用户是不是老师; 没有登录用户时不是 */
    public static boolean isTeacher() {
        ContactItem user = EClassApplication.getApplication().getCurrentUser();
        return user != null && user.isTeacher();
    }
}
