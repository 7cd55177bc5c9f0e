/*
 * Models a payload whose data carries two string amounts and a list of unpaid entries. Each entry
 * has a payment number, an amount and a check flag. Only the check flag can change after filling,
 * through setCheck.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class OrderWeiquanBean {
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
        private String allMo;
        private String prepay;
        private List<NopayListBean> nopayList;

        public String getAllMo() {
            return allMo;
        }

        public String getPrepay() {
            return prepay;
        }

        public List<NopayListBean> getNopayList() {
            return nopayList;
        }

        public static class NopayListBean {
            private int payment;
            private String payAmount;
            /**
             * check starts false unless the payload sets it. setCheck changes only this entry, so
             * any one-of-many selection rule is left to callers.
             */
            private boolean check;

            public int getPayment() {
                return payment;
            }

            public String getPayAmount() {
                return payAmount;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
