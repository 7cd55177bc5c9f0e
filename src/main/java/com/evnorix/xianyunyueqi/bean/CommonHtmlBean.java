/*
 * A response whose data holds one content string, read through getData().getContent(); getData()
 * gives null when no data object was filled in.
 */
package com.evnorix.xianyunyueqi.bean;

public class CommonHtmlBean {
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
        private String content;

        public String getContent() {
            return content;
        }
    }
}
