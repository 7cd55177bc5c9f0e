/*
 * Models a payload whose data is a list of ratio entries, each a ratio string plus a check flag
 * that callers can set.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class PayRatioBean {
    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String ratio;
        /**
         * check is false by default and belongs to this entry alone; setCheck does not clear the
         * flag on other entries.
         */
        private boolean check;

        public String getRatio() {
            return ratio;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
