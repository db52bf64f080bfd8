/*
 * One entry of the comments list, with a getter that turns its created timestamp into display
 * text.
 */
package com.bralanor.look.main.descover.entity;

import com.bralanor.library.util.TimeConvertUtil;

public class CommentData {

    public int id;
    public String avatar;
    public String nickname;
    public String content;
    public long created;

    public String getTime() {
        // Yesterday is checked before today, so the branches cannot overlap: yesterday gives 昨天
        // plus hour and minute, today gives hour and minute alone, and any other day falls back to
        // millis2YMD.
        if (TimeConvertUtil.isYesterday(created)) {
            return "昨天" + TimeConvertUtil.millis2HourMinute(created);
        } else if (TimeConvertUtil.isToady(created)) {
            return TimeConvertUtil.millis2HourMinute(created);
        }
        return TimeConvertUtil.millis2YMD(created);
    }
}
