/*
 * Holds a response whose data object carries a proRecom list; each entry has a productId, name,
 * cover image, productPrice and shopPrice. The entries share field names with MallListBean
 * records, less saleCount, yet are a separate type, so code written for one list cannot take the
 * other without copying.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class MallTuiJianBean {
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
        private List<ProRecomBean> proRecom;

        /**
         * Null until deserialized; check it before iterating.
         */
        public List<ProRecomBean> getProRecom() {
            return proRecom;
        }

        public static class ProRecomBean {
            private String productId;
            private String productName;
            private String coverImage;
            private String productPrice;
            private String shopPrice;

            public String getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getCoverImage() {
                return coverImage;
            }

            public String getProductPrice() {
                return productPrice;
            }

            public String getShopPrice() {
                return shopPrice;
            }
        }
    }
}
