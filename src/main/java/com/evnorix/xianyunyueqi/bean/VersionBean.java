/*
 * Models a payload describing a version under data: a number, a name, a title, content text, a url
 * and a forceUpdate flag.
 */
package com.evnorix.xianyunyueqi.bean;

public class VersionBean {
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
         * verNo is an int, so comparing it with a local version number is plain integer
         * comparison. An absent value reads 0, which is lower than any positive number.
         */
        private int verNo;
        private String verName;
        private String verTitle;
        private String verContent;
        private String verUrl;
        /**
         * forceUpdate also reads 0 when absent.
         */
        private int forceUpdate;

        public int getVerNo() {
            return verNo;
        }

        public String getVerName() {
            return verName;
        }

        public String getVerTitle() {
            return verTitle;
        }

        public String getVerContent() {
            return verContent;
        }

        public String getVerUrl() {
            return verUrl;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }
    }
}
