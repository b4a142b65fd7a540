/*
 * Holds the app-wide objects: the static instance, the HTTP client, the image loader set-up with
 * thumb options, and the logged-in user with that user's classes. The instance becomes reachable
 * only in onCreate, so static readers such as AppConstants, NetAlertEnum and AppContext need
 * onCreate to have run first. setCurrentUser replaces the user and the class list together.
 */
package com.iflytek.eclass.mvc;

import android.app.Application;

import cn.com.lezhixing.clover.model.ContactItem;

import com.iflytek.eclass.models.UserClazzModel;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: 网络客户端、图片加载和登录用户。
 * 登录不在这里: setCurrentUser 代替登录, 保存登录用户和他的班级。
 */
public class EClassApplication extends Application {
    /**
     * Null until onCreate assigns it, and any getApplication call before that returns null.
     */
    private static EClassApplication sApplication;

    /**
     * One client shared by every network call, including ApiHttpManager downloads.
     */
    private final AsyncHttpClient mClient = new AsyncHttpClient();
    private DisplayImageOptions mOptionsForThumb;
    private ContactItem mCurrentUser;
    /**
     * Starts empty rather than null, so getClassList before setCurrentUser yields an empty list.
     */
    private List<UserClazzModel> mClassList = new ArrayList<UserClazzModel>();

    public static EClassApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        // The global loader has to be initialised before any displayImage call, such as the one in
        // PictureShowAdapter.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Thumbnails are cached in memory and on disk, so scrolling back over a grid reuses loaded
        // images.
        mOptionsForThumb = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public AsyncHttpClient getClient() {
        return mClient;
    }

    public DisplayImageOptions getOptionsForThumb() {
        return mOptionsForThumb;
    }

    /**
     * Replaces both values together. A list passed here is stored as it is, and later changes to
     * it show through getClassList.
     */
    public void setCurrentUser(ContactItem user, List<UserClazzModel> classList) {
        mCurrentUser = user;
        mClassList = classList;
    }

    public ContactItem getCurrentUser() {
        return mCurrentUser;
    }

    public List<UserClazzModel> getClassList() {
        return mClassList;
    }
}
