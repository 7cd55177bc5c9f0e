/*
 * A response whose data holds one string value, read through getData().getValue(), which throws
 * NullPointerException when data is absent.
 */
package com.evnorix.xianyunyueqi.bean;

public class Common1Bean {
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
        private String value;

        public String getValue() {
            return value;
        }
    }
}
