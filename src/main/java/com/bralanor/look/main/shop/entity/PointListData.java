package com.bralanor.look.main.shop.entity;

import com.bralanor.library.util.TimeConvertUtil;

/**
 * One points-history entry; getTime hands created to TimeConvertUtil.millisYMDHM to format it.
 */
public class PointListData {

    public long userId;
    public String point;
    public long created;
    public String payType;
    public String title;

    public String getTime() {
        return TimeConvertUtil.millisYMDHM(created);
    }

}
