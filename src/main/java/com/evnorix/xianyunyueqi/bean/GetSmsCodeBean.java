package com.evnorix.xianyunyueqi.bean;

public class GetSmsCodeBean {
    private String code;
    private String message;
    private Object data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
