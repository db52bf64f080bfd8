package com.bralanor.look.main.index.entity;

import com.bralanor.library.util.DateUtil;

import java.io.Serializable;

public class Coupons implements Serializable {


    /**
     * id : 5
     * target : 2
     * effectiveStartTime : 1499253859000
     * 生效时间
     * effectiveEndTime : 1501502659000
     * 失效时间
     * <p>
     * targetId : 2
     * name : 全场优惠劵
     * discount : 0.1
     * 折扣
     * publishStartTime : 1499220126000
     * 发布时间
     * publishEndTime : 1501502526000
     * 发布结束时间
     * href : 规则地址
     */

    public int id;
    /**
     * Defaults to -1, so an unset target can be told apart from any value the data supplies.
     */
    public int target = -1;

    public long effectiveStartTime;
    public long effectiveEndTime;

    public int targetId;
    public String name;
    public double discount;
    public long publishStartTime;
    public long publishEndTime;
    public String href;

    /**
     * Gives "有效期:" followed by the start and end dates formatted by DateUtil.getEffectiveTime and
     * joined by "-".
     */
    public String getEffectiveTime() {
        return "有效期:" + DateUtil.getEffectiveTime(effectiveStartTime) + "-" + DateUtil.getEffectiveTime(effectiveEndTime);
    }
}
