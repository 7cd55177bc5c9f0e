/*
 * A response whose data wraps a records list, each record with the author's avatar and nickName, a
 * ctime and the content text. Unlike AllPingJiaListBean's records, these have no images field, so
 * they carry text only.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class CommunityCommentBean {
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

        /**
         * Every field is a String, ctime included; nothing here formats or checks it.
         */
        public static class RecordsBean {
            private String avatar;
            private String nickName;
            private String ctime;
            private String content;

            public String getAvatar() {
                return avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public String getCtime() {
                return ctime;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
