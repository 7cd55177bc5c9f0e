/*
 * Keeps the fields of WeChat's token reply and user-info reply together in one object. The class
 * has no setters or constructor, so only reflection-based JSON parsing can fill it. Each field
 * name must therefore match the reply's key exactly, underscores included.
 */
package com.evnorix.xianyunyueqi.bean;

/** WeChat's own answers (sns/oauth2/access_token and sns/userinfo). */
public class WXAuthorizationBean {
    private String access_token;
    private String openid;
    private String unionid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
