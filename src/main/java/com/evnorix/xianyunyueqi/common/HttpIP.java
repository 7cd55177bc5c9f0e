/*
 * Builds authenticated string requests against one base address. Callers append an endpoint path
 * to IP and pass the full URL to HttpRequestHeader, which attaches the saved login token.
 */
package com.evnorix.xianyunyueqi.common;

import com.evnorix.xianyunyueqi.application.MyApp;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * 服务器地址与带登录凭证的请求
 */
public class HttpIP {
    /** 服务器地址：取系统属性 xyyq.server，默认本机的服务器（端口 8666） */
    public static final String IP = System.getProperty("xyyq.server", "http://127.0.0.1:8666/");

    /** 需要登录的接口：请求头 Authorization 带上登录时保存的 token */
    public static Request<String> HttpRequestHeader(String url, RequestMethod method) {
        Request<String> request = NoHttp.createStringRequest(url, method);
        // The token is read again on every call, so a new login applies to the next request
        // without restarting.
        request.addHeader("Authorization", PreferencesUtils.getString(MyApp.getInstance(), SpParam.USER_TOKEN, ""));
        return request;
    }
}
