/*
 * Models a payload with a list of product records under data, each with an id, a name, a video
 * string and two prices. Fields have only getters and read null when absent.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class ShopVideoListBean {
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
            private String productId;
            private String productName;
            /**
             * video is a single string per record, and a null value must be checked before any
             * attempt to load it.
             */
            private String video;
            private String productPrice;
            /**
             * Both prices are strings, so parse them before comparing.
             */
            private String shopPrice;

            public String getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getVideo() {
                return video;
            }

            public String getProductPrice() {
                return productPrice;
            }

            public String getShopPrice() {
                return shopPrice;
            }
        }
    }
}
