package com.bralanor.look.main.shop.entity;

import java.io.Serializable;

/**
 * Serializable product summary whose isPoint decides the product kind from the price.
 */
public class MallData implements Serializable {

    public long id;

    public String title;
    public String cover;
    public String intro;
    public String price; // 0 表示积分商品
    public String point;

    public long published;

    /**
     * Parses price as a double. "0" and "0.00" both count as a points product. A non-numeric price
     * throws NumberFormatException, and a null price throws NullPointerException.
     */
    public boolean isPoint() {
        return Double.valueOf(price).doubleValue() == 0d;
    }

    public MallData(long id) {
        this.id = id;
    }
}
