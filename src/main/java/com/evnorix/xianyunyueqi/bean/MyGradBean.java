/*
 * Holds a grade response: code, message and a data object with the current vipGrade, vipTitle,
 * vipImage and color, the int counts myNum and nextDistNum, nextVipTitle, and a listVipEquity list
 * of entries with an id, title, image and int num. Unlike MemberInfoBean, these counts are ints,
 * so they need no parsing and read 0 when unset.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class MyGradBean {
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
        private String vipGrade;
        private String vipTitle;
        private String vipImage;
        private String color;
        private int myNum;
        private int nextDistNum;
        private String nextVipTitle;
        private List<ListVipEquityBean> listVipEquity;

        public String getVipGrade() {
            return vipGrade;
        }

        public String getVipTitle() {
            return vipTitle;
        }

        public String getVipImage() {
            return vipImage;
        }

        public String getColor() {
            return color;
        }

        /**
         * Int division truncates, so 30 / 100 gives 0; cast to double first when a fraction is
         * needed.
         */
        public int getMyNum() {
            return myNum;
        }

        public int getNextDistNum() {
            return nextDistNum;
        }

        public String getNextVipTitle() {
            return nextVipTitle;
        }

        public List<ListVipEquityBean> getListVipEquity() {
            return listVipEquity;
        }

        public static class ListVipEquityBean {
            private String equityId;
            private String equTitle;
            private String equImage;
            /**
             * An int, so an entry without a value reads 0.
             */
            private int num;

            public String getEquityId() {
                return equityId;
            }

            public String getEquTitle() {
                return equTitle;
            }

            public String getEquImage() {
                return equImage;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
