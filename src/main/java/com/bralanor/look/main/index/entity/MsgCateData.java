/*
 * Message category record with name, logo, latest message text, read flag and creation time;
 * getTime formats that time for display.
 */
package com.bralanor.look.main.index.entity;

import com.bralanor.library.util.TimeConvertUtil;

import java.io.Serializable;

public class MsgCateData implements Serializable {

    /**
     * id : 1
     * name : 系统通知
     * logo : 图标地址
     * message : 这是一条测试内容，不是真实消息
     * hasRead : false
     * created : 1501142884000
     */

    public int id;
    public String name;
    public String logo;
    public String message;
    public boolean hasRead;
    public long created;


    /**
     * Today's and yesterday's times get a 今天 or 昨天 prefix plus hour and minute. Anything older
     * shows only year, month and day.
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
