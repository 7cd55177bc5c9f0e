/*
 * Holds a response whose data object carries one img string, which the caller decodes into an
 * image and which stays null until deserialized.
 */
package com.evnorix.xianyunyueqi.bean;

public class MyQrcodeBean {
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
        /** Base64 image. */
        private String img;

        public String getImg() {
            return img;
        }
    }
}
