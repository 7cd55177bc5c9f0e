package com.evnorix.xianyunyueqi.bean;

public class WxBindBean {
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

    /**
     * Holds only isBind. A missing field reads as 0, which is not the bound value.
     */
    public static class DataBean {
        /** 1 when the WeChat account is bound to a mobile number. */
        private int isBind;

        public int getIsBind() {
            return isBind;
        }
    }
}
