/*
 * Models a payload whose data holds a name and a list of categories, each with a brandCategoryId
 * and a name. Unlike several sibling beans, data here is a single object rather than a list, so
 * the categories sit one level further down.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class TypeListBean {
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
        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String brandCategoryId;
            private String name;

            public String getBrandCategoryId() {
                return brandCategoryId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
