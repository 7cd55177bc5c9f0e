/*
 * Holds a response whose data is a plain list of order items, each with an orderDetailsId,
 * productName, productNum, productPrice, image and evaluatedState.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class MyOrderPingjiaBean {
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
        private String orderDetailsId;
        private String productName;
        private String productNum;
        private String productPrice;
        private String image;
        /** 0 waiting for a review, 1 reviewed. */
        private int evaluatedState;

        public String getOrderDetailsId() {
            return orderDetailsId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductNum() {
            return productNum;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getImage() {
            return image;
        }

        /**
         * An int, so an entry whose state was never set reads 0, the same as the documented
         * waiting value.
         */
        public int getEvaluatedState() {
            return evaluatedState;
        }
    }
}
