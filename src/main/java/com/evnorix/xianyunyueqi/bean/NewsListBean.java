/*
 * Models a payload with a code and message at the top level and, under data, a list of records.
 * Each record holds an id, a flag with its value, a title, an image and a time. No field has a
 * setter or an assigning constructor, so values can only be filled from outside by reflection, and
 * anything absent reads as null.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class NewsListBean {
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
         * records is null, not empty, when the payload has no list, so check it before iterating.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String homeDetailsId;
            private String flag;
            private String flagValue;
            private String title;
            private String image;
            private String ctime;

            public String getHomeDetailsId() {
                return homeDetailsId;
            }

            public String getFlag() {
                return flag;
            }

            public String getFlagValue() {
                return flagValue;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getCtime() {
                return ctime;
            }
        }
    }
}
