/*
 * Models the data of one order: its ids and state, the delivery contact and address, the amount
 * breakdown, four time stamps and the products in it. All of this sits under data, beside the
 * top-level code and message. Every field has only a getter, so the object is read-only once
 * filled. The int fields orderState and isPayFlag read 0 when the payload omits them, and a caller
 * cannot tell that from a real 0, while string fields read null instead.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class OrderDetailsBean {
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
        private String orderId;
        private String orderNo;
        private int orderState;
        private int isPayFlag;
        private String payFlag;
        private String freighType;
        private String userName;
        private String mobile;
        private String areaName;
        private String addressInfo;
        /**
         * totalAmount, freightAmount, couponAmount, paidAmount and underLinePaid are all strings.
         * Any sum or difference between them needs parsing first, and nothing here makes them
         * agree with each other.
         */
        private String totalAmount;
        private String freightAmount;
        private String couponAmount;
        private String paidAmount;
        private String underLinePaid;
        /**
         * The four time stamps are plain unparsed strings, and each is null when absent, so check
         * before display.
         */
        private String downTime;
        private String payTime;
        private String sendTime;
        private String receiveTime;
        /**
         * listPro is null, not empty, when the payload has no products.
         */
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

        public String getPayFlag() {
            return payFlag;
        }

        public String getFreighType() {
            return freighType;
        }

        public String getUserName() {
            return userName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getAddressInfo() {
            return addressInfo;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getFreightAmount() {
            return freightAmount;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public String getPaidAmount() {
            return paidAmount;
        }

        public String getUnderLinePaid() {
            return underLinePaid;
        }

        public String getDownTime() {
            return downTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public List<ListProBean> getListPro() {
            return listPro;
        }

        /**
         * productNum and productPrice are strings, so a line total needs both parsed before
         * multiplying.
         */
        public static class ListProBean {
            private String productId;
            private String productName;
            private String productNum;
            private String productPrice;
            private String image;

            public String getProductId() {
                return productId;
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
        }
    }
}
