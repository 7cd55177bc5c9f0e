/*
 * Holds a message list: code, message and a data object with records, each a messageId, title,
 * time and coverImage but no content. The data of Message1DetailsBean has the matching title and
 * time plus content. Values stay null until deserialized.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class MessageBean1 {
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

        /**
         * May be null; check it before iterating.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String messageId;
            private String title;
            private String time;
            private String coverImage;

            public String getMessageId() {
                return messageId;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }

            public String getCoverImage() {
                return coverImage;
            }
        }
    }
}
