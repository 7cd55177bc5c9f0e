/*
 * Holds a message-detail response: code, message and a data object with title, time and content
 * text. There are getters only, so each value stays null until deserialized; check before display.
 */
package com.evnorix.xianyunyueqi.bean;

public class Message1DetailsBean {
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
        private String time;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }
}
