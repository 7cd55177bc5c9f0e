/*
 * Holds a detail response whose data object has subTitle, ctime and content. These names differ
 * from the title and time in Message1DetailsBean, so the two payloads cannot share one binding
 * type.
 */
package com.evnorix.xianyunyueqi.bean;

public class Message3DetailsBean {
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
        private String subTitle;
        private String ctime;
        private String content;

        public String getSubTitle() {
            return subTitle;
        }

        public String getCtime() {
            return ctime;
        }

        public String getContent() {
            return content;
        }
    }
}
