/*
 * Gathers app-wide constants and mutable static state that screens share: request-method
 * shortcuts, WeChat app credentials, a footer height, selected-tab indexes, the last location and
 * the share texts. The non-final fields are plain globals with no locking, so the last write from
 * anywhere wins.
 */
package com.evnorix.xianyunyueqi.common;

import com.yanzhenjie.nohttp.RequestMethod;

/**
 * 全局常量与各页面共用的状态
 */
public class Consts {
    public static final RequestMethod POST = RequestMethod.POST;
    public static final RequestMethod GET = RequestMethod.GET;

    /** 微信开放平台的应用 AppID 与 AppSecret：发布时填入本应用注册所得的值 */
    public static final String WXAPP_ID = "wx0000000000000000";
    public static final String WXAPP_SECRET = "";

    /** 上拉加载的 Footer 高度（dp） */
    public static final float REFRESHFOOTERHEIGHT = 60;

    /** 首页底部选中的 tab（1-4） */
    public static int MAINTABINTEX = 1;
    /** 消息页选中的 tab */
    public static int MESSAGEINTEX = 1;
    /** 店铺页底部选中的 tab */
    public static int SHAOPINTEX = 1;
    /** 商品详情是否从星卡进入（1 是） */
    public static int SHOPINFOISSARTCARD = 0;

    /** 定位结果 */
    public static String Latitude = "";
    public static String Longitude = "";
    public static String City = "";

    /** 分享的内容，由服务器下发 */
    public static String shareTitle = "";
    /**
     * These stay empty until code elsewhere stores the values the server sends.
     */
    public static String shareContent = "";
    public static String shareUrl = "";
    public static String shareLogo = "";
}
