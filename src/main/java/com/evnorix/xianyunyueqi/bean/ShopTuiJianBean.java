/*
 * Models a three-level payload. data holds a name, a logo and a background image plus a list of hi
 * entries. Each hi entry carries a type, a title and subtitle, an image, a flag with its value,
 * and a list of detail entries with their own image, flag and value. All fields are read-only
 * strings or lists, so absent ones read null.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class ShopTuiJianBean {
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
        private String name;
        private String logo;
        private String backImage;
        private List<HiListBean> hiList;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getBackImage() {
            return backImage;
        }

        public List<HiListBean> getHiList() {
            return hiList;
        }

        public static class HiListBean {
            /**
             * type is a string and nothing here limits its values, so a caller that picks a layout
             * from it must handle unknown and null types.
             */
            private String type;
            private String title;
            private String subTitle;
            private String image;
            private String flag;
            private String flagValue;
            /**
             * detailList can be null even when the entry itself is present, so check it before
             * iterating.
             */
            private List<DetailListBean> detailList;

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getImage() {
                return image;
            }

            public String getFlag() {
                return flag;
            }

            public String getFlagValue() {
                return flagValue;
            }

            public List<DetailListBean> getDetailList() {
                return detailList;
            }

            public static class DetailListBean {
                private String image;
                private String flag;
                private String flagValue;

                public String getImage() {
                    return image;
                }

                public String getFlag() {
                    return flag;
                }

                public String getFlagValue() {
                    return flagValue;
                }
            }
        }
    }
}
