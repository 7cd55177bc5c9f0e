/*
 * Holds a paged coupon list: code, message and a data object with records, each giving a
 * productId, couponType, couponAmount, withAmount and endTime. The amounts are strings, so any
 * comparison needs parsing first: as text "100" sorts before "20", but as numbers it is greater.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class MyCouponBean {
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
            private String productId;
            private int couponType;
            private String couponAmount;
            private String withAmount;
            private String endTime;

            public String getProductId() {
                return productId;
            }

            /**
             * An int, so it reads 0 if the response leaves it unset.
             */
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
