/*
 * A mutable holder for three values, each with a getter and setter.
 */
package com.evnorix.xianyunyueqi.bean;

/** Body of the app/pay/getOrderInfo request ("params"), sent as JSON. */
public class PayParam {
    private String busId;
    private String payFlag;
    /**
     * payId is an int, so it reads 0 if setPayId is never called, while busId and payFlag stay
     * null.
     */
    private int payId;

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }
}
