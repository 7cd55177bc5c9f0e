/*
 * Holds a share response: code, message and a data object with the title, content text and url to
 * share. There are getters only, so each value stays null until deserialized.
 */
package com.evnorix.xianyunyueqi.bean;

public class MallShareBean {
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
        private String content;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
