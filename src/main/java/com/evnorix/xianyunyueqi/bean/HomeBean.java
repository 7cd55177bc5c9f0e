/*
 * A response whose data carries lbl, one ShopBean, the myNum and nextNum counters, and a list of
 * HomesBean sections. Each section has a homeId, name and flag plus an hdList of entries. Each
 * entry has its own flag and flagValue together with an image, title, content and ctime. All
 * values are Strings, so myNum, nextNum and the shop distance must be parsed before any
 * arithmetic.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class HomeBean {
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
        private String lbl;
        private ShopBean shop;
        /**
         * Both counters are Strings; the no-next-level case is a text comparison of nextNum with
         * "0", not a numeric one.
         */
        private String myNum;
        /** "0" when there is no next level. */
        private String nextNum;
        private List<HomesBean> homes;

        public String getLbl() {
            return lbl;
        }

        public ShopBean getShop() {
            return shop;
        }

        public String getMyNum() {
            return myNum;
        }

        public String getNextNum() {
            return nextNum;
        }

        public List<HomesBean> getHomes() {
            return homes;
        }

        public static class ShopBean {
            private String shopId;
            private String shopName;
            /**
             * A String with no unit recorded here.
             */
            private String distance;

            public String getShopId() {
                return shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public String getDistance() {
                return distance;
            }
        }

        public static class HomesBean {
            private String homeId;
            private String name;
            /**
             * A section's flag is separate from each entry's flag in hdList, and the two are read
             * independently.
             */
            private String flag;
            private List<HdListBean> hdList;

            public String getHomeId() {
                return homeId;
            }

            public String getName() {
                return name;
            }

            public String getFlag() {
                return flag;
            }

            public List<HdListBean> getHdList() {
                return hdList;
            }

            public static class HdListBean {
                private String flag;
                /**
                 * Goes with this entry's flag; its meaning depends on flag and is not checked
                 * here.
                 */
                private String flagValue;
                private String image;
                private String title;
                private String content;
                private String ctime;

                public String getFlag() {
                    return flag;
                }

                public String getFlagValue() {
                    return flagValue;
                }

                public String getImage() {
                    return image;
                }

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }

                public String getCtime() {
                    return ctime;
                }
            }
        }
    }
}
