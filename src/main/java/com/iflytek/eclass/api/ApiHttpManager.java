/*
 * Downloads a file through the one AsyncHttpClient held by EClassApplication and reports the
 * result through DownloadFileInterface. Callers get the shared instance from getManager.
 */
package com.iflytek.eclass.api;

import com.iflytek.eclass.interf.DownloadFileInterface;
import com.iflytek.eclass.mvc.EClassApplication;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求, 用 EClassApplication 共用的 AsyncHttpClient
 */
public class ApiHttpManager {
    private static final ApiHttpManager sManager = new ApiHttpManager();

    public static ApiHttpManager getManager() {
        return sManager;
    }

    /**
     * 把 url 的文件下载到 path (目录不在时建好); 失败时删掉已写下的部分, 免得被当成下载好的文件。
     */
    public void downloadAudioVolley(String url, String path, final DownloadFileInterface callback) {
        // The handler writes the response body straight into the file at path.
        EClassApplication.getApplication().getClient().get(url, new FileAsyncHttpResponseHandler(new File(path)) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                callback.onSuccess(file.getPath());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // Removes the partly written file before the caller hears of the failure, so a
                // later existence check does not mistake it for a finished download.
                deleteTargetFile();
                // The text joins the status code and the throwable's toString; for example, a 404
                // gives "404 " followed by the exception text.
                callback.onFailure(statusCode + " " + throwable);
            }
        });
    }
}
