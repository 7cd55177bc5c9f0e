/*
 * Defines the string keys under which login state, profile data, WeChat identity, switches, search
 * history and city data are stored in SharedPreferences. Writers and readers share these
 * constants. Changing a value strands any data already saved under the old key on installed
 * devices.
 */
package com.evnorix.xianyunyueqi.common;

/**
 * SharedPreferences 的键
 */
public class SpParam {
    public static final String IS_FIRST = "is_first";
    public static final String IS_LOGIN = "is_login";
    /**
     * HttpIP.HttpRequestHeader reads this key to fill the Authorization header.
     */
    public static final String USER_TOKEN = "user_token";
    public static final String USER_ID = "user_id";
    public static final String USER_TYPE = "user_type";
    public static final String USER_PHONE = "user_phone";
    public static final String NICK_NAME = "nick_name";
    public static final String HEAD_PIC = "head_pic";
    public static final String HEAD_INTEGRAL = "head_integral";
    public static final String OPENID = "openid";
    public static final String WX_NAME = "wx_name";
    public static final String WX_HEAD = "wx_head";
    public static final String SWITCH_STATUES = "switch_statues";
    public static final String SWITCH_NITICE = "switch_notice";
    public static final String ORDER_TIME = "order_time";
    public static final String JIFEN_XIEYI = "jifen_xieyi";
    public static final String HISTORY_SEARCH = "history_search";
    public static final String CITY_ALL = "city_all";
    public static final String Share_type = "share_type";
}
