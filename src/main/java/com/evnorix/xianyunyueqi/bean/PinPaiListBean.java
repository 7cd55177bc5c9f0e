/*
 * Models a payload whose data is a list of entries, each a brandId with two logo strings, all
 * read-only through getters.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class PinPaiListBean {
    private String code;
    private String message;
    /**
     * data is null, not empty, when the payload has none, so iterate only after a check.
     */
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
        private String brandId;
        private String logo;
        private String logo2;

        public String getBrandId() {
            return brandId;
        }

        public String getLogo() {
            return logo;
        }

        public String getLogo2() {
            return logo2;
        }
    }
}
