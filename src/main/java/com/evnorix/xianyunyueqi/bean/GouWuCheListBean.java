/*
 * A response listing entries in data, each with its shopCardId, productId, standardId, name,
 * image, two prices, a buyNum and a check flag. buyNum and check have setters, so a screen can
 * change them in place.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class GouWuCheListBean {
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
        private String shopCardId;
        private String productId;
        private String standardId;
        private String productName;
        private String image;
        private String productPrice;
        private String shopPrice;
        /**
         * An int with a setter; nothing here keeps it above zero, so range checks are left to the
         * caller.
         */
        private int buyNum;
        /**
         * Starts false, so no entry is marked until a caller sets it.
         */
        private boolean check;

        public String getShopCardId() {
            return shopCardId;
        }

        public String getProductId() {
            return productId;
        }

        public String getStandardId() {
            return standardId;
        }

        public String getProductName() {
            return productName;
        }

        public String getImage() {
            return image;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getShopPrice() {
            return shopPrice;
        }

        public int getBuyNum() {
            return buyNum;
        }

        public void setBuyNum(int buyNum) {
            this.buyNum = buyNum;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
