/*
 * A response holding one address in data. It has the same fields as AddressListBean.DataBean,
 * except that the default flag is named isDefault instead of defaultAddress. Unlike that class,
 * this DataBean is not Serializable, so it cannot be passed on as a Serializable extra.
 */
package com.evnorix.xianyunyueqi.bean;

public class GetDefaultAddressBean {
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
        private String addressId;
        /** "1" when this is the default address. */
        private String isDefault;
        private String userName;
        private String mobile;
        private String areaName;
        /**
         * addressInfo and areaName are separate Strings; nothing here joins them.
         */
        private String addressInfo;

        public String getAddressId() {
            return addressId;
        }

        public String getIsDefault() {
            return isDefault;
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
    }
}
