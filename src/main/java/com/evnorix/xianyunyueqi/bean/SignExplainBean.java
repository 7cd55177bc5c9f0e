/*
 * Models a payload whose data holds a rule text, a create time, content, an integral count and an
 * exist flag. Both ints default to 0, so a payload without exist reads as not signed in.
 */
package com.evnorix.xianyunyueqi.bean;

public class SignExplainBean {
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
        private String rule;
        private String createTime;
        private String content;
        /**
         * integralNum reads 0 when absent, the same as a real zero.
         */
        private int integralNum;
        /** 1 when already signed in today. */
        private int exist;

        public String getRule() {
            return rule;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public int getIntegralNum() {
            return integralNum;
        }

        public int getExist() {
            return exist;
        }
    }
}
