/*
 * A response with code and message and a list of saved addresses in data. Every address field, the
 * id and default flag included, is a String, so checks on them are string comparisons.
 */
package com.evnorix.xianyunyueqi.bean;

import java.io.Serializable;
import java.util.List;

public class AddressListBean {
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

    /** Passed between screens as a Serializable extra. */
    public static class DataBean implements Serializable {
        /**
         * The id stays a String and is passed on unchanged rather than parsed.
         */
        private String addressId;
        private String userName;
        private String mobile;
        private String areaName;
        private String addressInfo;
        /** "1" marks the default address. */
        private String defaultAddress;

        public String getAddressId() {
            return addressId;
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

        public String getDefaultAddress() {
            return defaultAddress;
        }
    }
}
