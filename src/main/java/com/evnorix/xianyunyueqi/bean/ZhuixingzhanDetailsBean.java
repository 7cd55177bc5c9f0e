/*
 * Models a server reply that wraps a single detail record under code, message and data. The
 * record's title, createTime, content and url reach callers as strings, and flag as an int. Only
 * reflection-based parsing can set these fields, since the class has no setters.
 */
package com.evnorix.xianyunyueqi.bean;

public class ZhuixingzhanDetailsBean {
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
        private String title;
        private String createTime;
        private int flag;
        private String content;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getFlag() {
            return flag;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
