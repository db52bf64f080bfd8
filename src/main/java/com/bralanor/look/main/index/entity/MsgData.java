package com.bralanor.look.main.index.entity;

import com.bralanor.library.util.TimeConvertUtil;

import java.util.List;

public class MsgData {


    /**
     * id : 1
     * cateId : 2
     * title : 系统通知1
     * unread : 1
     * targetId : 123456789
     * userId : 5
     * created : 1501142888000
     * extra : 测试消息，开发测试字段
     * content : 这是一条测试内容，不是真实消息。
     * targetType : 1
     * 点击跳转 type 1 外链 2 视频 3 banner 4 其他
     */

    public long id;
    public int cateId;
    public String title;
    public int unread;
    public String targetId;
    public long userId;
    public long created;
    public String extra;
    public String content;
    public int targetType;

    /**
     * Returns false only when unread equals 1 (not read yet); any other value counts as read.
     */
    public boolean isRead() {
        return unread != 1;
    }

    /**
     * Returns the logo of the first category whose id matches cateId, or "" when the list is null
     * or nothing matches.
     */
    public String getIconUrl(List<MsgCateData> cateList) {
        if (cateList == null) {
            return "";
        }
        // 获取 URL Icon 的地址
        for (MsgCateData item : cateList) {
            if (cateId == item.id) {
                return item.logo;
            }
        }
        return "";
    }

    /**
     * Same rule as MsgCateData.getTime: today or yesterday with hour and minute, otherwise the
     * date.
     */
    public String getTime() {
        if (TimeConvertUtil.isToady(created)) {
            return "今天" + TimeConvertUtil.millis2HourMinute(created);
        } else if (TimeConvertUtil.isYesterday(created)) {
            return "昨天" + TimeConvertUtil.millis2HourMinute(created);
        } else {
            return TimeConvertUtil.millis2YMD(created);
        }
    }


}
