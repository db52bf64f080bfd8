/*
 * Holds one item of the activities list and formats two fields for display: the first
 * comma-separated image URL and an end date with a label.
 */
package com.bralanor.look.main.descover.entity;

import com.bralanor.library.util.DateUtil;

public class ActivitiesData {

    public int id;
    public String title;
    public String des;
    public long endTime;
    public String imgs;
    public int show;
    public int sort;
    public long created;
    public long updated;
    public int deleted;

    public String code;

    /**
     * Returns the text before the first comma, or all of imgs when it has none; imgs must be
     * non-null or split throws.
     */
    public String getFirstImagUrl() {
        String[] images = imgs.split(",");
        if (images.length > 0) {
            return images[0];
        }
        return null;
    }

    public String getEndTime() {
        // The date text comes from DateUtil.getyyyyMMdd.
        return "活动截止时间：" + DateUtil.getyyyyMMdd(endTime);
    }
}
