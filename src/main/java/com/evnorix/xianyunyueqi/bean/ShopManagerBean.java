/*
 * Models a payload describing a managed shop: its contact details, a numeric state with a fail
 * reason, three image fields, a shop image list and coordinates. Only DataBean is Serializable, so
 * it, not the wrapper, is the part that can travel as a Serializable extra. All of its fields are
 * strings, ints or doubles, which keeps it serializable with no extra work. It declares no
 * serialVersionUID, so the JVM derives one from the class shape.
 */
package com.evnorix.xianyunyueqi.bean;

import java.io.Serializable;

public class ShopManagerBean {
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

    /** Passed to ShopCertifyActivity with putSerializable. */
    public static class DataBean implements Serializable {
        private String shopName;
        private String linkTel;
        private String shopAddress;
        private String businessHours;
        private String businessScope;
        /**
         * state is an int, so an absent value reads 0. failReason is a separate string, and
         * nothing here ties it to any particular state value.
         */
        private int state;
        private String failReason;
        private String idCardFrondImage;
        private String idCardReverseImage;
        private String bussinessLicenseImage;
        /** JSON array of ShopImageBean. */
        private String shopImage;
        /**
         * lat and lon are doubles, so an absent coordinate reads 0.0, which looks like a real
         * point rather than a missing one.
         */
        private double lat;
        private double lon;

        public String getShopName() {
            return shopName;
        }

        public String getLinkTel() {
            return linkTel;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getBusinessHours() {
            return businessHours;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        public int getState() {
            return state;
        }

        public String getFailReason() {
            return failReason;
        }

        public String getIdCardFrondImage() {
            return idCardFrondImage;
        }

        public String getIdCardReverseImage() {
            return idCardReverseImage;
        }

        public String getBussinessLicenseImage() {
            return bussinessLicenseImage;
        }

        public String getShopImage() {
            return shopImage;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
