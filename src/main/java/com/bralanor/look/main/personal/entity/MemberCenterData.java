/*
 * Holds one membership offer with its price, title, description and validity window, and formats
 * that window for display.
 */
package com.bralanor.look.main.personal.entity;

import android.text.TextUtils;

import com.bralanor.library.util.TimeConvertUtil;

import java.io.Serializable;

public class MemberCenterData implements Serializable{

    /**
     * can_buy : false
     * id : 21
     * price : 1元
     * time : 1541952000000,1544543999000
     * title : 专业级月卡
     * des : 1.及时获取最新的 2.各种抵用券项目会员价格的供给
     */

    public boolean can_buy;
    public long id;
    public String price;
    public String title;
    /**
     * Two millisecond timestamps joined by a comma, with the begin time first.
     */
    public String time;
    public String des;

    @Override
    public String toString() {
        return "MemberCenterData{" +
                "id=" + id +
                ", price='" + price + '\'' +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", des='" + des + '\'' +
                '}';
    }

    /**
     * Splits time on the comma, formats each half with TimeConvertUtil.millis2YMD and joins them
     * with " - ". A null or empty value gives "". A value without a comma throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    public String getTime() {
        if (TextUtils.isEmpty(time)) {
            return "";
        } else {
            String[] times = time.split(",");
            long beginTime = Long.valueOf(times[0]);
            long endTime = Long.valueOf(times[1]);
            StringBuilder sb = new StringBuilder();
            sb.append(TimeConvertUtil.millis2YMD(beginTime)).append(" - ").append(TimeConvertUtil.millis2YMD(endTime));
            return sb.toString();
        }
    }
}
