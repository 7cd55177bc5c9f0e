/*
 * Models a payload returning an orderId, a payAmount and a downTime under data, all read-only
 * strings.
 */
package com.evnorix.xianyunyueqi.bean;

public class SubmitBean {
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
        private String orderId;
        /**
         * payAmount is a string, needs parsing before any arithmetic, and is null when absent.
         */
        private String payAmount;
        private String downTime;

        public String getOrderId() {
            return orderId;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getDownTime() {
            return downTime;
        }
    }
}
