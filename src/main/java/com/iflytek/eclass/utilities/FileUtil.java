/*
 * Small path checks: whether the image loader knows an address's scheme, whether a path names an
 * existing regular file, and whether an address is http or https.
 */
package com.iflytek.eclass.utilities;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

public class FileUtil {

    /**
     * path 带有图片加载器认得的前缀 (http、https、file、content、assets、drawable) 时返回 true
     */
    public static boolean checkUILFilePath(String path) {
        return ImageDownloader.Scheme.ofUri(path) != ImageDownloader.Scheme.UNKNOWN;
    }

    public static boolean isFileExist(String path) {
        // Null or empty paths are false, and a directory is false because isFile needs a regular
        // file.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * http 或 https 地址
     */
    public static boolean isWebUrlString(String url) {
        // AudioPlay uses this to tell streamed audio from local files.
        return URLUtil.isNetworkUrl(url);
    }
}
