/*
 * One entry of the news list, with helpers for the first comma-separated image URL and a creation
 * date formatted by DateUtil.
 */
package com.bralanor.look.main.descover.entity;

import com.bralanor.library.util.DateUtil;

public class NewsData {

    public int id;
    public String title;
    public String imgs;
    public String intro;
    public String author;
    public long created;

    /**
     * imgs must be non-null; without a comma the whole string is returned.
     */
    public String getFirstImagUrl() {
        String[] images = imgs.split(",");
        if (images.length > 0) {
            return images[0];
        }
        return null;
    }

    public String getCreateTime() {
        return DateUtil.getyyyyMMdd(created);
    }
}
