/*
 * Models a payload whose data holds an image string, a title, content and a url, each read-only
 * and null when absent.
 */
package com.evnorix.xianyunyueqi.bean;

public class TuijianFriendBean {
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
        /** Base64 image. */
        private String img;
        private String title;
        private String content;
        /**
         * url is kept as given with no check of its form, so callers must handle a null or blank
         * value before opening or sharing it.
         */
        private String url;

        public String getImg() {
            return img;
        }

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
