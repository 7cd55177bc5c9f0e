/*
 * Models a payload whose data carries two string amounts and a list of payment entries. Each entry
 * has an amount, a paid state, a flag, a payment number and an update time. Every field is private
 * with only a getter, so unset values stay null or 0.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class OederRecordBean {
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
        /**
         * allMo and prepay are strings, so they must be parsed before any arithmetic.
         */
        private String allMo;
        private String prepay;
        private List<PayListBean> payList;

        public String getAllMo() {
            return allMo;
        }

        public String getPrepay() {
            return prepay;
        }

        public List<PayListBean> getPayList() {
            return payList;
        }

        public static class PayListBean {
            private String payAmount;
            /** 0 unpaid, otherwise paid. */
            private int paystate;
            private String payFlag;
            /**
             * payment is an int, so a missing value reads as 0 rather than null. paystate works
             * the same way, so an absent state reads as unpaid.
             */
            private int payment;
            private String updateTime;

            public String getPayAmount() {
                return payAmount;
            }

            public int getPaystate() {
                return paystate;
            }

            public String getPayFlag() {
                return payFlag;
            }

            public int getPayment() {
                return payment;
            }

            public String getUpdateTime() {
                return updateTime;
            }
        }
    }
}
