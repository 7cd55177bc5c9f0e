/*
 * Starts a WeChat authorization login through the shared MyApp.mWxApi; without the WeChat client
 * it shows a short toast and stops, and otherwise it sends a SendAuth request for the userinfo
 * scope.
 */
package com.evnorix.xianyunyueqi.utils;

import android.widget.Toast;

import com.evnorix.xianyunyueqi.application.MyApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 类描述：微信登录
 */
public class LoginWxUtils {

    /**
     * 进行微信第三方授权登录
     */
    public void wxLogin() {
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            Toast.makeText(MyApp.getInstance(),"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";            //这里填写snsapi_userinfo
        req.state = "snsapi_login_lnint";
        MyApp.mWxApi.sendReq(req);                 //发送授权请求
    }

}
