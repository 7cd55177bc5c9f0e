/*
 * Holds a response made of a code, a message and a data object whose records list carries entries
 * with a title, an image, a creation time and a state. Every field is private with a getter and no
 * setter, so each value stays null until something such as a reflection-based JSON mapper writes
 * it.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class HuiyuanRecordBean {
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
            private String equTitle;
            private String equImage;
            private String createTime;
            /** "0" pending, "1" approved, "2" rejected. */
            private String state;

            public String getEquTitle() {
                return equTitle;
            }

            public String getEquImage() {
                return equImage;
            }

            public String getCreateTime() {
                return createTime;
            }

            /**
             * Returns the raw string, so compare it with equals; a null state matches none of the
             * documented values.
             */
            public String getState() {
                return state;
            }
        }
    }
}
