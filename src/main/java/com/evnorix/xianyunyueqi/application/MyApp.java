/*
 * Sets up process-wide services once at start-up: NoHttp, toasts, the WeChat and QQ handles,
 * JPush, RongIM and the NineGridView image loader. The WeChat and QQ handles and the application
 * object are kept in static fields set in onCreate. Other code reaches them through mWxApi,
 * getTencent() and getInstance(), and all three give null until onCreate has run.
 * getCurProcessName and exitApp keep no state; exitApp works through the shared ActivityStack.
 */
package com.evnorix.xianyunyueqi.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.common.Consts;
import com.hjq.toast.ToastUtils;
import com.lzy.ninegrid.NineGridView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.yanzhenjie.nohttp.NoHttp;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/**
 * 应用入口：初始化网络请求、提示、微信、QQ、推送、融云与九宫格图片加载
 */
public class MyApp extends Application {
    /** QQ 互联的 APP ID */
    private static final String QQ_APP_ID = "1100000000";

    private static MyApp instance;
    public static IWXAPI mWxApi;
    private static Tencent mTencent;

    public static MyApp getInstance() {
        return instance;
    }

    public static Tencent getTencent() {
        return mTencent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK inits, so getInstance() already returns this object while they run.
        instance = this;
        NoHttp.initialize(this);
        ToastUtils.init(this);
        mWxApi = WXAPIFactory.createWXAPI(this, Consts.WXAPP_ID, true);
        mWxApi.registerApp(Consts.WXAPP_ID);
        mTencent = Tencent.createInstance(QQ_APP_ID, this);
        JPushInterface.init(this);
        RongIM.init(this);
        NineGridView.setImageLoader(new NineGridView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                // Each grid cell loads its url through Glide, with the background colour shown
                // while loading and again if the load fails.
                Glide.with(context).load(url).placeholder(R.color.background).error(R.color.background).into(imageView);
            }

            @Override
            public Bitmap getCacheImage(String url) {
                // Returns null for every url; this loader keeps no bitmap cache of its own.
                return null;
            }
        });
    }

    /** 当前进程名 */
    public static String getCurProcessName(Context context) {
        // Finds the running process whose pid equals this one. Returns null when the
        // ActivityManager or its process list is unavailable, or when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** 退出应用：关闭所有页面 */
    public void exitApp() {
        ActivityStack.getScreenManager().popAllActivitys();
    }
}
