package com.evnorix.xianyunyueqi.bean;

import java.io.Serializable;

/**
 * One product line chosen for an order; the list goes to ConfirmOrderActivity as a Serializable
 * extra ("BuyList"). Callers read and change the fields directly.
 */
public class CheckMallBean implements Serializable {
    /**
     * Public, mutable fields with no getters. Callers may change buyNum after building the bean.
     */
    public String title;
    public String image;
    /**
     * The price is kept as text as received; convert it before any arithmetic. The constructor
     * checks nothing.
     */
    public String price;
    public int buyNum;
    public String standId;
    public String productId;

    public CheckMallBean(String title, String image, String price, int buyNum, String standId,
                         String productId) {
        this.title = title;
        this.image = image;
        this.price = price;
        this.buyNum = buyNum;
        this.standId = standId;
        this.productId = productId;
    }
}
