/*
 * Models a payload whose data is a list of named groups, each with its own list of cards holding a
 * cardId and an image. Both list levels read null when absent, so a group can come without cards.
 */
package com.evnorix.xianyunyueqi.bean;

import java.util.List;

public class StartCardBean {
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
        private String name;
        private List<CardsBean> cards;

        public String getName() {
            return name;
        }

        public List<CardsBean> getCards() {
            return cards;
        }

        public static class CardsBean {
            /**
             * cardId is a string, so equality checks must use equals rather than ==.
             */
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
}
