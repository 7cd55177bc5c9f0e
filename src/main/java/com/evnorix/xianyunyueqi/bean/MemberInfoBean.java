/*
 * Holds a member response: code, message and a data object with the current vipTitle, myNum,
 * nextNum, nextVipTitle and a staInteList of cards, each with a flag, icon, title, subTitle and
 * buttonText. myNum and nextNum are strings, so any arithmetic on them needs parsing first: "100"
 * minus "30" gives 70 only after Integer.parseInt on both.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class MemberInfoBean {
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
        private String vipTitle;
        private String myNum;
        private String nextNum;
        private String nextVipTitle;
        private List<StaInteListBean> staInteList;

        public String getVipTitle() {
            return vipTitle;
        }

        public String getMyNum() {
            return myNum;
        }

        public String getNextNum() {
            return nextNum;
        }

        public String getNextVipTitle() {
            return nextVipTitle;
        }

        public List<StaInteListBean> getStaInteList() {
            return staInteList;
        }

        public static class StaInteListBean {
            /** "0" brand picker, "1" home tab, "2" star page. */
            private String flag;
            private String icon;
            private String title;
            private String subTitle;
            private String buttonText;

            /**
             * Returns raw text; compare it with equals, and treat null or any other value as none
             * of the listed cases.
             */
            public String getFlag() {
                return flag;
            }

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getButtonText() {
                return buttonText;
            }
        }
    }
}
