/*
 * Holds a post-detail response: code, message and a data object with productName, productNum,
 * productPrice, coverImage, content, showType and imageOrVideo. showType is an int that reads 0
 * when unset, and imageOrVideo is a JSON array string that needs a second parse.
 */
package com.evnorix.xianyunyueqi.bean;

public class MyCommunityDetailsBean {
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
        private String productName;
        private String productNum;
        private String productPrice;
        private String coverImage;
        private String content;
        private int showType;
        /** JSON array of ShopImageBean. */
        private String imageOrVideo;

        public String getProductName() {
            return productName;
        }

        public String getProductNum() {
            return productNum;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getContent() {
            return content;
        }

        public int getShowType() {
            return showType;
        }

        /**
         * Returns unparsed text; handle null or empty before parsing it.
         */
        public String getImageOrVideo() {
            return imageOrVideo;
        }
    }
}
