/*
 * Holds a product-detail response: code, message and one data object with the product's brand ids,
 * name, media, prices, shipping and sale figures, text sections, a comment count with a list of
 * comments, and the isCollect flag. Prices and counts arrive as text for the caller to parse or
 * show. Two fields, productImage and each comment's images, are JSON array strings that need a
 * second parse. isCollect is the only field with a setter, so a holder of this object can change
 * that flag in place without a new response.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class MallInfoBean {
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
        private String brandId;
        private String brandCategoryId;
        private String productName;
        /** JSON array of ShopImageBean. */
        private String productImage;
        /**
         * The field name is kept as spelled; with name-matched deserialization, renaming it would
         * stop it being filled.
         */
        private String productVIdeo;
        private String productPrice;
        private String shopPrice;
        private String collect;
        private String place;
        private String deliveryCosts;
        private String saleCount;
        private String safeguard;
        private String param;
        private String spec;
        private String content;
        /**
         * A separate string from the response; nothing here ties it to the size of proCom, so use
         * proCom.size() for the comments actually present.
         */
        private String proComNum;
        private List<ProComBean> proCom;
        /** "0" not collected, "1" collected. */
        private String isCollect;

        public String getBrandId() {
            return brandId;
        }

        public String getBrandCategoryId() {
            return brandCategoryId;
        }

        public String getProductName() {
            return productName;
        }

        /**
         * Returns the unparsed JSON text; handle null or empty before parsing it into image
         * entries.
         */
        public String getProductImage() {
            return productImage;
        }

        public String getProductVIdeo() {
            return productVIdeo;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getShopPrice() {
            return shopPrice;
        }

        public String getCollect() {
            return collect;
        }

        public String getPlace() {
            return place;
        }

        public String getDeliveryCosts() {
            return deliveryCosts;
        }

        public String getSaleCount() {
            return saleCount;
        }

        public String getSafeguard() {
            return safeguard;
        }

        public String getParam() {
            return param;
        }

        public String getSpec() {
            return spec;
        }

        public String getContent() {
            return content;
        }

        public String getProComNum() {
            return proComNum;
        }

        public List<ProComBean> getProCom() {
            return proCom;
        }

        public String getIsCollect() {
            return isCollect;
        }

        /**
         * Changes only this in-memory copy, not anything on the server.
         */
        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }

        public static class ProComBean {
            private String avatar;
            private String nickName;
            private String ctime;
            private String content;
            /** JSON array of PingJiaImageBean. */
            private String images;

            public String getAvatar() {
                return avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public String getCtime() {
                return ctime;
            }

            public String getContent() {
                return content;
            }

            /**
             * Unparsed JSON text, like productImage; check for null or empty before the second
             * parse.
             */
            public String getImages() {
                return images;
            }
        }
    }
}
