/*
 * Builds the voice download folder once, when this class is first loaded, so
 * EClassApplication.onCreate must already have run by then.
 */
package com.iflytek.eclass;

import com.iflytek.eclass.mvc.EClassApplication;

public class AppConstants {
    // 下载的语音放在应用自己的缓存目录里 (不需要存储权限), 以分隔符结尾, 后面接文件名
    public static final String RECORD_DOWNLOAD_PATH =
            EClassApplication.getApplication().getCacheDir().getPath() + "/record/";
}
