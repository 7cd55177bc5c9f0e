package com.evnorix.xianyunyueqi.bean;

/** Answer whose data the caller does not read. */
public class EmptyBean {
    private String code;
    private String message;
    /**
     * Typed as Object, so any data shape is accepted.
     */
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
