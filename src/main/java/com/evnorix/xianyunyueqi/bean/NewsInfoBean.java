/*
 * Holds a detail response with code, message and a data object of title, ctime and content text.
 * It has the same title and content pair as other detail types, but uses ctime rather than time.
 */
package com.evnorix.xianyunyueqi.bean;

public class NewsInfoBean {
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
        private String ctime;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getCtime() {
            return ctime;
        }

        public String getContent() {
            return content;
        }
    }
}
