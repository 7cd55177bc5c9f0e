/*
 * Holds a list response whose data is a plain list of products, each with productId, productName,
 * productPrice and coverImage. Unlike MallListBean there is no records wrapper, and a null data
 * list must be checked before iterating.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class MyCollectBean {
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
        private String productName;
        private String productPrice;
        private String coverImage;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getCoverImage() {
            return coverImage;
        }
    }
}
