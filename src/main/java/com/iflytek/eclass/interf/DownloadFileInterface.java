/*
 * Callback pair for one download: the saved path on success, or a text description on failure.
 */
package com.iflytek.eclass.interf;

/**
 * 文件下载的结果, 在主线程回调
 */
public interface DownloadFileInterface {
    void onSuccess(String filePath);

    void onFailure(String des);
}
