/*
 * Models a payload whose data is one ShopImageBean describing a single uploaded file.
 */
package com.evnorix.xianyunyueqi.bean;

public class UploadBean {
    private String code;
    private String message;
    private ShopImageBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ShopImageBean getData() {
        return data;
    }
}
