/*
 * Holds server addresses built from one base address, read from a system property when the class
 * loads, and appends URL-encoded query parameters to an address.
 */
package com.iflytek.eclass.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 服务器地址。BASE_URL 取自系统属性 eclass.server, 默认是本机上的服务器 (stubs/server)。
 */
public class UrlConfig {
    /**
     * Read only once, when the class loads, so the property has to be set before any address here
     * is first used.
     */
    public static final String BASE_URL = System.getProperty("eclass.server", "http://127.0.0.1:8089");

    // 作业接口的根地址
    public static final String HomeWorkBaseConfig = BASE_URL + "/homework/";
    // 接收人列表
    public static final String RECIPIENT_URL = BASE_URL + "/recipient/list";

    /**
     * 在地址后面加上参数; params 为空时原样返回。
     */
    public static String getUrlPreParams(String config, Map<String, String> params) {
        // A null or empty map returns config itself, with no '?' added.
        if (params == null || params.isEmpty()) {
            return config;
        }
        StringBuilder url = new StringBuilder(config);
        // If the address already has a query, the new parameters are joined with '&' instead of
        // starting a second '?'.
        url.append(config.contains("?") ? '&' : '?');
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Each key and value is form-encoded, so a space becomes '+'. A null key or value
                // makes the encoder throw NullPointerException.
                url.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // Removes the '&' left after the last pair. For example, {k: "a b"} added to ".../list"
        // gives ".../list?k=a+b".
        url.setLength(url.length() - 1);
        return url.toString();
    }
}
