/*
 * One shared instance hands out the logged-in user, read from EClassApplication on each call, so
 * it is null until setCurrentUser has run.
 */
package cn.com.lezhixing.clover;

import cn.com.lezhixing.clover.model.ContactItem;

import com.iflytek.eclass.mvc.EClassApplication;

/**
 * 当前登录用户的入口
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public ContactItem getHost() {
        return EClassApplication.getApplication().getCurrentUser();
    }
}
