/*
 * A response listing the options for one product in data. Each option has its productStandId,
 * description, image, productPrice, shopPrice and repertory, all as Strings, so stock and prices
 * must be parsed before they are compared.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class GetGuiGeBean {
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
        private String productId;
        private String productStandId;
        private String description;
        private String image;
        /**
         * Two separate prices are kept; this class does not choose which one is shown.
         */
        private String productPrice;
        private String shopPrice;
        private String repertory;
        /**
         * The only field with a setter, so callers can mark one entry in the list; it starts false
         * for every entry.
         */
        private boolean check;

        public String getProductId() {
            return productId;
        }

        public String getProductStandId() {
            return productStandId;
        }

        public String getDescription() {
            return description;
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

        public String getRepertory() {
            return repertory;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
