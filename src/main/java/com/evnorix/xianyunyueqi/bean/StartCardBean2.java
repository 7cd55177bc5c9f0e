/*
 * Models a payload whose data is one flat list of cards, each a cardId with an image. It has the
 * same shape as the cards inside a StartCardBean group, but without the grouping name.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class StartCardBean2 {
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
        private String cardId;
        private String image;

        public String getCardId() {
            return cardId;
        }

        public String getImage() {
            return image;
        }
    }
}
