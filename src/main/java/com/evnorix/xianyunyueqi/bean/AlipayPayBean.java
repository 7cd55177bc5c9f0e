package com.evnorix.xianyunyueqi.bean;

/**
 * Answer of app/pay/getOrderInfo: data is the Alipay order string, or for WeChat Pay a JSON string
 * read into WxPayBean.
 */
public class AlipayPayBean {
    private String code;
    private String message;
    /**
     * Kept as a raw string. The caller decides from the payment type how to read it.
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
