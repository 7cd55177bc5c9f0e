/*
 * Carries no code or message envelope: com, nu and state sit at the top level, and data is a list
 * of entries, each a context text with its time. All values are strings and stay null until
 * deserialized.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

/** Answer of the logistics query (CustomHttpWuliuListener). */
public class LogisticsBean {
    private String com;
    private String nu;
    private String state;
    private List<DataBean> data;

    public String getCom() {
        return com;
    }

    public String getNu() {
        return nu;
    }

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }
    }
}
