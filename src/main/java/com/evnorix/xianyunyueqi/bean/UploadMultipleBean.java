/*
 * Models a payload whose data holds all the uploaded file URLs in one string rather than a list.
 */
package com.evnorix.xianyunyueqi.bean;

public class UploadMultipleBean {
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
        /** Comma-separated URLs. */
        private String fileUrls;

        /**
         * Splitting the string on commas is left to callers, and the value is null when absent.
         */
        public String getFileUrls() {
            return fileUrls;
        }
    }
}
