/*
 * Holds a response of code, message and a data object listing records, each a vipTitle with its
 * content text. Fields are read only through getters, so every value, records included, stays null
 * until a deserializer fills it.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class HuiyuanRuleBean {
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
            private String vipTitle;
            private String content;

            public String getVipTitle() {
                return vipTitle;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
