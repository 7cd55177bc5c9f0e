/*
 * Holds a paged list of posts: code, message and a data object with records, each carrying a
 * showId, showType, subTitle, nickName and avatar, a cover image with its imgHeight and imgWeight,
 * an isPraise flag and collectNum. Only isPraise and collectNum have setters, so those two can
 * change in place on a held record without a new response.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class MyCommunityBean {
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
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String showId;
            /** 0 video, otherwise images. */
            private int showType;
            private String subTitle;
            private String nickName;
            private String avatar;
            private String coverImage;
            /**
             * imgHeight and imgWeight are strings, so any ratio needs parsing first: "300" and
             * "200" give 1.5 after Double.parseDouble on both.
             */
            private String imgHeight;
            private String imgWeight;
            private String isPraise;
            private int collectNum;

            public String getShowId() {
                return showId;
            }

            public int getShowType() {
                return showType;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCoverImage() {
                return coverImage;
            }

            public String getImgHeight() {
                return imgHeight;
            }

            public String getImgWeight() {
                return imgWeight;
            }

            public String getIsPraise() {
                return isPraise;
            }

            public void setIsPraise(String isPraise) {
                this.isPraise = isPraise;
            }

            public int getCollectNum() {
                return collectNum;
            }

            /**
             * Changes only the local count; nothing here links it to isPraise, so keeping the two
             * consistent is up to the caller.
             */
            public void setCollectNum(int collectNum) {
                this.collectNum = collectNum;
            }
        }
    }
}
