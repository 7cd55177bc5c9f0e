/*
 * Holds a list response: code, message and a data object with records of newsId, type, subTitle
 * and ctime, the same subTitle and ctime names that Message3DetailsBean uses. type is an int, so
 * it reads 0 when never set, whereas an unset string field stays null.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class MessageBean3 {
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
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String newsId;
            private int type;
            private String subTitle;
            private String ctime;

            public String getNewsId() {
                return newsId;
            }

            public int getType() {
                return type;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getCtime() {
                return ctime;
            }
        }
    }
}
