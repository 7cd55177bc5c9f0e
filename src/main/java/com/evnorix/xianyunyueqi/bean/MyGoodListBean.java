/*
 * Holds a paged product list: code, message and a data object with records of productId,
 * productName, productNum, productPrice, image and a check flag. The records implement
 * Serializable, and check is their only writable field, so selection state lives in each record
 * itself.
 */
package com.evnorix.xianyunyueqi.bean;

import java.io.Serializable;
import java.util.List;

public class MyGoodListBean {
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

        /** Passed back to BuyingShowAddActivity as a Serializable extra. */
        public static class RecordsBean implements Serializable {
            private String productId;
            private String productName;
            private String productNum;
            private String productPrice;
            private String image;
            /**
             * Stays false unless the response or setCheck sets it.
             */
            private boolean check;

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

            public boolean isCheck() {
                return check;
            }

            /**
             * Changes only this record; clearing the others for a single choice is up to the
             * caller.
             */
            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
