/*
 * Models a payload whose data is a list of title and content pairs, read-only through getters.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class ShopHuoDongListBean {
    private String code;
    private String message;
    /**
     * data is null, not empty, when the payload has no list.
     */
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
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
