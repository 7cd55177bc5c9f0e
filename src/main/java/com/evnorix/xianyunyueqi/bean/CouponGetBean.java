/*
 * A response listing coupons in data, each tied to a couponId and a productId, with its
 * couponType, couponAmount, withAmount and expiry time. Everything except couponType is a String.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class CouponGetBean {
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
        private String couponId;
        private String productId;
        private int couponType;
        private String couponAmount;
        private String withAmount;
        /**
         * Named expiryEndTime here but endTime in CouponChooseBean, so code handling both types
         * needs different getters.
         */
        private String expiryEndTime;

        public String getCouponId() {
            return couponId;
        }

        public String getProductId() {
            return productId;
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

        public String getExpiryEndTime() {
            return expiryEndTime;
        }
    }
}
