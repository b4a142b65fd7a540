/*
 * Gets the receiver list for the current user and role and keeps each successful result in a
 * memory cache shared across the process, keyed by user ID and role. getReceiverList answers at
 * once from the cache when there is an entry, without calling onStart. Otherwise it checks the
 * network, calls onStart, posts userId and roleName to the recipient URL and parses the reply as a
 * JSON array with Gson. With a non-null listener, each path ends in one onCompleted call. Nothing
 * here removes entries, so a cached list is served for the rest of the process.
 */
package com.iflytek.eclass.homework;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.common.UrlConfig;
import com.iflytek.eclass.models.ClazzConnectModel;
import com.iflytek.eclass.mvc.EClassApplication;
import com.iflytek.eclass.utilities.NetAlertEnum;
import com.iflytek.utilities.Util;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 获取接收人 并对其进行缓存
 * <p/>
 * 设置 接收人 增加缓存功能
 */
public class ReceiverGetter {

    /**
     * Map key：userID + "_" +Role
     */
    private static Map<String, List<ClazzConnectModel>> memoryCache = new ConcurrentHashMap<>();

    public interface GetListener {
        /**
         * Called only just before a network request; cache hits and the no-network path skip it.
         */
        void onStart();

        /**
         * success:请求是否成功
         * list:请求到的数据
         * msg：失败时的提示信息
         */
        void onCompleted(boolean success, List<ClazzConnectModel> list, String msg);
    }

    /**
     * 获取接受人
     */
    public static void getReceiverList(final GetListener listener) {
        EClassApplication application = EClassApplication.getApplication();
        final String userID = application.getCurrentUser().getUserId();
        final String role = application.getCurrentUser().getRoleName();
        List<ClazzConnectModel> list = getCachedReceiverList(userID, role);
        // Cache hit: success with an empty message and no network traffic.
        if (list != null) {
            if (listener != null) {
                listener.onCompleted(true, list, "");
            }
        } else {
            getReceiverListFromNet(userID, role, listener);
        }
    }

    /**
     * 获取接收人的的方法
     */
    private static void getReceiverListFromNet(final String userId, final String role, final GetListener listener) {
        //判断网络是否可用
        if (! Util.isNetOn()) {
            // The no-network toast is shown even when there is no listener; the listener then gets
            // a failure with the no-network text.
            NetAlertEnum.NO_NET.showToast();
            if (listener != null) {
                listener.onCompleted(false, null, EClassApplication.getApplication().getString(R.string.info_nonet));
            }
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        RequestParams params = new RequestParams();
        params.add("userId", userId);
        params.add("roleName", role);

        final String url = UrlConfig.RECIPIENT_URL;

        EClassApplication.getApplication().getClient().post(EClassApplication.getApplication(), url, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<ClazzConnectModel>>() {
                            }.getType();
                            // A body that Gson maps to null is still reported as success with a
                            // null list, but it is not cached.
                            List<ClazzConnectModel> list = gson.fromJson(responseString, type);

                            //缓存
                            if (list != null) {
                                cacheReceiverList(userId ,role ,list);
                            }

                            if (listener != null) {
                                listener.onCompleted(true, list, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                // A parse error is reported as a failure, with the exception
                                // message as its text.
                                listener.onCompleted(false, null, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        if (listener != null) {
                            // An HTTP failure passes the raw response body as the message, which
                            // may be null.
                            listener.onCompleted(false, null, responseString);
                        }
                    }
                });
    }


    private static void cacheReceiverList(String userID , String role , List<ClazzConnectModel> receiverList){
        // Null IDs or lists are not cached, so the next call asks the network again.
        if(userID != null && role != null && receiverList != null){
           memoryCache.put(buildCacheKey(userID ,role) , receiverList);
        }
    }

    /**
     * 缓存的key
     * userId + "_" + role
     */
    private static String buildCacheKey(String userID , String role){
        // Example: user "u1" with role "teacher" gives the key "u1_teacher".
        return  userID + "_" + role;
    }

    private static List<ClazzConnectModel> getCachedReceiverList(String userID , String role){
        return memoryCache.get(buildCacheKey(userID , role));
    }

}
