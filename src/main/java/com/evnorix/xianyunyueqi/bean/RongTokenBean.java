/*
 * Models a payload holding a single token string under data, beside the top-level code and
 * message.
 */
package com.evnorix.xianyunyueqi.bean;

public class RongTokenBean {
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
        /**
         * token is null when absent, and so is data itself, so check both before reading.
         */
        private String token;

        public String getToken() {
            return token;
        }
    }
}
