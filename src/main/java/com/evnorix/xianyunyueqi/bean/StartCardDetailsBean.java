/*
 * Models a payload describing one card under data: its id, title, image, prices, delivery cost,
 * integrals and the products it includes. DataBean and ProListBean are both Serializable because
 * DataBean holds a List of ProListBean. If the element class were not Serializable, serializing a
 * DataBean with a non-empty list would throw NotSerializableException. Neither class declares
 * serialVersionUID, so the JVM derives one from each class shape, and a field change makes older
 * serialized copies unreadable.
 */
package com.evnorix.xianyunyueqi.bean;

import java.io.Serializable;
import java.util.List;

public class StartCardDetailsBean {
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

    /** Passed to ConfirmOrderActivity as a Serializable extra. */
    public static class DataBean implements Serializable {
        private String cardId;
        private String title;
        private String image;
        /**
         * productPrice, oldPrice and deliveryCosts are strings, so any total such as price plus
         * delivery needs parsing first.
         */
        private String productPrice;
        private String oldPrice;
        private String deliveryCosts;
        private String sendIntegrals;
        private List<ProListBean> proList;

        public String getCardId() {
            return cardId;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getOldPrice() {
            return oldPrice;
        }

        public String getDeliveryCosts() {
            return deliveryCosts;
        }

        public String getSendIntegrals() {
            return sendIntegrals;
        }

        public List<ProListBean> getProList() {
            return proList;
        }

        public static class ProListBean implements Serializable {
            private String productId;
            private String productStandId;
            private String productName;
            /**
             * productNum is a string count, so parse it before multiplying by productPrice.
             */
            private String productNum;
            private String productPrice;
            private String image;

            public String getProductId() {
                return productId;
            }

            public String getProductStandId() {
                return productStandId;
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
