package com.evnorix.xianyunyueqi.bean;

/** Answer whose data is a plain string. */
public class EmptyStrBean {
    private String code;
    private String message;
    /**
     * Typed as String, unlike EmptyBean's Object.
     */
    private String data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
