/*
 * Models a payload describing a shop under data: its name, images, business scope, hours, phone,
 * address and coordinates. Every field is a read-only string that is null when absent.
 */
package com.evnorix.xianyunyueqi.bean;

public class ShopInfoBean {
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
        private String shopName;
        /** JSON array of ImageFileUrlBean. */
        private String shopImage;
        private String businessScope;
        private String businessHours;
        private String linkTel;
        private String shopAddress;
        /**
         * lat and lon are strings here, unlike the doubles in ShopManagerBean, so they must be
         * parsed before use as coordinates. A null or blank value cannot be parsed.
         */
        private String lat;
        private String lon;

        public String getShopName() {
            return shopName;
        }

        public String getShopImage() {
            return shopImage;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        public String getBusinessHours() {
            return businessHours;
        }

        public String getLinkTel() {
            return linkTel;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }
}
