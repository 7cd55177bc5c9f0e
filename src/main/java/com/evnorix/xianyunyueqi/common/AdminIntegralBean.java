/*
 * Models a server reply whose data holds a list of member records, each with nickname, mobile,
 * avatar and starNum. Every field is read-only and filled by reflection-based parsing. starNum
 * arrives as a string, so a caller must parse it before doing arithmetic.
 */
package com.evnorix.xianyunyueqi.common;

import java.util.List;

public class AdminIntegralBean {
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
         * Nothing here defaults this to an empty list, so callers check it for null before
         * iterating.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String nickName;
            private String mobile;
            private String avatar;
            private String starNum;

            public String getNickName() {
                return nickName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getStarNum() {
                return starNum;
            }
        }
    }
}
