/*
 * A response for one post: data holds the author, the text, a cover image, the media list as JSON
 * text typed by showType, and the comNum and praiseNum counters with the isPraise flag. Unlike
 * most beans here, these three fields have setters, so a screen can change them in place after an
 * action without reloading the post.
 */
package com.evnorix.xianyunyueqi.bean;

public class CommunityDetailsBean {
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
        private String productId;
        /** 0 video, otherwise images. */
        private int showType;
        /** JSON array of ShopImageBean. */
        private String imageOrVideo;
        private String avatar;
        private String nickName;
        private String content;
        private String coverImage;
        /**
         * The counts are Strings, so changing one means parsing it, adjusting it and writing the
         * text back; for example "4" becomes 5 and is stored as "5".
         */
        private String comNum;
        private String praiseNum;
        /**
         * Also a String; its possible values are not interpreted in this class.
         */
        private String isPraise;

        public String getProductId() {
            return productId;
        }

        public int getShowType() {
            return showType;
        }

        public String getImageOrVideo() {
            return imageOrVideo;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getContent() {
            return content;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getComNum() {
            return comNum;
        }

        public void setComNum(String comNum) {
            this.comNum = comNum;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(String praiseNum) {
            this.praiseNum = praiseNum;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }
    }
}
