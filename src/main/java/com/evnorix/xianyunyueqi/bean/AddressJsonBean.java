/*
 * The outer object carries code and message, with the top-level area nodes in data. Each node
 * keeps its children in child, down two levels, and the innermost ChildBean ends the tree. Only
 * getters are exposed, so callers read the tree without changing it.
 */
package com.evnorix.xianyunyueqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Area tree (province, city, district) used by the address picker; cached with
 * PreferencesUtils.putObject, so every level is Serializable.
 */
public class AddressJsonBean {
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

    /**
     * Top level; each entry lists its ChildBeanX nodes in child, which may be null when none were
     * given.
     */
    public static class DataBean implements Serializable {
        private int areaId;
        private String areaName;
        private List<ChildBeanX> child;

        public int getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public List<ChildBeanX> getChild() {
            return child;
        }

        /**
         * Middle level; its child list holds the leaf nodes.
         */
        public static class ChildBeanX implements Serializable {
            private int areaId;
            private String areaName;
            private List<ChildBean> child;

            public int getAreaId() {
                return areaId;
            }

            public String getAreaName() {
                return areaName;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            /**
             * Leaf level with no child list, so no path goes deeper than three nodes.
             */
            public static class ChildBean implements Serializable {
                private int areaId;
                private String areaName;

                public int getAreaId() {
                    return areaId;
                }

                public String getAreaName() {
                    return areaName;
                }
            }
        }
    }
}
