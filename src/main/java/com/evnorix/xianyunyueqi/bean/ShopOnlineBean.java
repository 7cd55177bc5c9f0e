/*
 * Models a payload whose data is a list of entries, each pairing a logo string with a url string.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class ShopOnlineBean {
    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String logo;
        /**
         * logo and url are null when absent, and nothing here checks the form of the url.
         */
        private String url;

        public String getLogo() {
            return logo;
        }

        public String getUrl() {
            return url;
        }
    }
}
