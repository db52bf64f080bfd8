package com.bralanor.look.main.shop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serializable product detail. Unlike MallData, it decides whether a product is a points product
 * from cateName, not from its price.
 */
public class MallDetail implements Serializable {

    public static final String PRICE = "护眼设备";
    public static final String POINT = "福利兑换";
    public String cateName;

    public long id;

    public String cover;
    public String title;
    public String intro;
    public String des;
    public String point;
    public String price;
    public long published;
    public String imgs; // 图片链接地址（多个用逗号隔开）

    /**
     * True only when cateName exactly equals POINT; a null cateName gives false.
     */
    public boolean isPoint() {
        return POINT.equals(cateName);
    }

    /**
     * Example: "a.jpg,b.jpg" gives two URLs. An empty imgs gives a list holding one empty string.
     * null is returned only when imgs is made of commas alone, and a null imgs throws.
     */
    public List<String> getImagesUrl() {
        String[] images = imgs.split(",");
        if (images.length > 0) {
            List<String> list = new ArrayList<>(images.length);
            Collections.addAll(list, images);
            return list;
        } else {
            return null;
        }
    }

    /**
     * split never returns null, so the else branch runs only for an imgs made of commas alone;
     * "a.jpg,b.jpg" returns "a.jpg".
     */
    public String getFirstImagUrl() {
        String[] images = imgs.split(",");
        if (images != null && images.length > 0) {
            return images[0];
        } else {
            return null;
        }
    }

}
