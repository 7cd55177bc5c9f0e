/*
 * Holds a shop-list response whose data is a list directly, not wrapped in a records object; each
 * entry gives a shopId, shopName, shopAddress and distance. distance is text, so sorting by it
 * needs numeric parsing, because as strings "10" sorts before "9".
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class MoreShopBean {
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
        private String shopId;
        private String shopName;
        private String shopAddress;
        private String distance;

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getDistance() {
            return distance;
        }
    }
}
