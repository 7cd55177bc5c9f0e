/*
 * A response that sorts the user's coupons into two lists, yesList and cuListNo. Both share
 * couponType, couponAmount, withAmount and endTime, but only yesList entries carry a couponUserId
 * and a check flag. Amounts stay Strings and must be parsed before any sum is made.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class CouponChooseBean {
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
        private List<YesListBean> yesList;
        private List<CuListNoBean> cuListNo;

        public List<YesListBean> getYesList() {
            return yesList;
        }

        public List<CuListNoBean> getCuListNo() {
            return cuListNo;
        }

        public static class YesListBean {
            /**
             * Only yesList entries have this id, so a cuListNo entry cannot be picked out by it.
             */
            private String couponUserId;
            /**
             * couponType is an int while the amounts are Strings; its values are not interpreted
             * here.
             */
            private int couponType;
            private String couponAmount;
            private String withAmount;
            private String endTime;
            /**
             * Has a getter but no setter, so it keeps the value it was filled with, false when
             * absent.
             */
            private boolean check;

            public String getCouponUserId() {
                return couponUserId;
            }

            public int getCouponType() {
                return couponType;
            }

            public String getCouponAmount() {
                return couponAmount;
            }

            public String getWithAmount() {
                return withAmount;
            }

            public String getEndTime() {
                return endTime;
            }

            public boolean isCheck() {
                return check;
            }
        }

        /**
         * The same fields as YesListBean minus couponUserId and check.
         */
        public static class CuListNoBean {
            private int couponType;
            private String couponAmount;
            private String withAmount;
            private String endTime;

            public int getCouponType() {
                return couponType;
            }

            public String getCouponAmount() {
                return couponAmount;
            }

            public String getWithAmount() {
                return withAmount;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
