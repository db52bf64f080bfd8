/*
 * Holds the detail of one news article. Its getters derive a published date string and image URLs
 * from the comma-separated imgs field.
 */
package com.bralanor.look.main.descover.entity;

import com.bralanor.library.util.TimeConvertUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InformationDetailData {

    public String title;
    public String author;
    public String intro;
    public String imgs;
    public String content;
    public String cateName;
    public long published;
    public int favorNumber;
    public long id;

    public String getTime() {
        return TimeConvertUtil.millis2YMD(published);
    }

    public List<String> getImagesUrl() {
        // imgs must be non-null or split throws; "a,b" yields a new mutable list [a, b] in the
        // same order.
        String[] images = imgs.split(",");
        // Null is returned only when split yields no pieces, for example when imgs is ",," because
        // Java drops trailing empty strings.
        if (images.length > 0) {
            List<String> uris = new ArrayList<>(images.length);
            Collections.addAll(uris, images);
            return uris;
        }
        return null;
    }


    /**
     * Same split as getImagesUrl, but only the first piece is returned.
     */
    public String getFirstImagUrl() {
        String[] images = imgs.split(",");
        if (images != null && images.length > 0) {
            return images[0];
        }
        return null;
    }
}
