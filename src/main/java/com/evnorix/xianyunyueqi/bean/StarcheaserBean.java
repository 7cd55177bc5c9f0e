/*
 * Models a payload with a list of records under data, each holding a starcheaserId, a title, a
 * create time and a cover image. All values are strings with getters only, and records is null,
 * not empty, when absent.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class StarcheaserBean {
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
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String starcheaserId;
            private String title;
            /**
             * createTime is kept as an unparsed string, so ordering by it depends on the format
             * the payload uses.
             */
            private String createTime;
            private String coverImage;

            public String getStarcheaserId() {
                return starcheaserId;
            }

            public String getTitle() {
                return title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCoverImage() {
                return coverImage;
            }
        }
    }
}
