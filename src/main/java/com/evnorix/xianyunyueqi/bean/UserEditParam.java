/*
 * A mutable holder for nickName, sex and avatar, each with a getter and setter.
 */
package com.evnorix.xianyunyueqi.bean;

/** Body of the profile edit request, sent as JSON. */
public class UserEditParam {
    private String nickName;
    /**
     * sex is a free string and no value is checked here; any field left unset stays null.
     */
    private String sex;
    private String avatar;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
