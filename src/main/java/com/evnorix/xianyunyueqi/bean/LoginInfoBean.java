/*
 * Holds a user-info response: code, message and a data object with the user's id, nickName,
 * mobile, avatar, sex, userType, starNum and vipGrade. Every field is text, so a count such as
 * starNum must be parsed by the caller, and all of them stay null until a deserializer fills them.
 */
package com.evnorix.xianyunyueqi.bean;

public class LoginInfoBean {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String nickName;
        private String mobile;
        private String avatar;
        /** "0" or "1". */
        private String sex;
        private String userType;
        private String starNum;
        private String vipGrade;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Compare with equals against "0" or "1"; a null sex matches neither.
         */
        public String getSex() {
            return sex;
        }

        public String getUserType() {
            return userType;
        }

        public String getStarNum() {
            return starNum;
        }

        public String getVipGrade() {
            return vipGrade;
        }
    }
}
