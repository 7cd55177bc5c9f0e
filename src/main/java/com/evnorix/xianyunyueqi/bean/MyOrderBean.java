/*
 * Holds an order-list response whose data is a plain list of orders. Each order has ids, an int
 * orderState and isPayFlag, productCount, the payAmount and paidAmount strings, downTime, and a
 * listPro of product names and images. Int fields read 0 when unset, so an order missing
 * orderState looks the same as one whose state is 0.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class MyOrderBean {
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
        private String orderId;
        private String orderNo;
        private int orderState;
        private int isPayFlag;
        /**
         * Sent separately from listPro, and nothing here ties it to listPro.size(), so a summary
         * should pick one source.
         */
        private int productCount;
        private String payAmount;
        private String paidAmount;
        private String downTime;
        private List<ListProBean> listPro;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getOrderState() {
            return orderState;
        }

        public int getIsPayFlag() {
            return isPayFlag;
        }

        public int getProductCount() {
            return productCount;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getPaidAmount() {
            return paidAmount;
        }

        public String getDownTime() {
            return downTime;
        }

        public List<ListProBean> getListPro() {
            return listPro;
        }

        public static class ListProBean {
            private String productName;
            private String image;

            public String getProductName() {
                return productName;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
