/*
 * Watch-history entry for one video item, storing where viewing stopped and the item length, plus
 * cover, title and a VR flag. Its helpers turn these into a progress label and a boolean.
 */
package com.bralanor.look.main.index.entity;

/**
 * 我的关注数据类型
 */
public class MyViewOrderData {


    /**
     * id : 1
     * userId : 5
     * videoId : 10
     * title : VR探险画廊第一期：中国岩画洗礼
     * des : 中国岩画洗礼
     * cover : 封面地址
     * videoItemId : 16
     * watchPosition : 1912
     * watchTime : 0
     * times : 11174
     * url : 视频地址
     * sort : -11
     * isVr : 1
     */

    public long id;
    public long userId;
    public long videoId;
    public String title;
    public String des;
    public String cover;
    public long videoItemId;
    public long watchPosition;
    public long watchTime;
    public int times;
    public String url;
    public int sort;
    public int isVr;


    public String getWatchPositionStr() {
        // A zero position or a zero length skips the division, so no divide-by-zero result reaches
        // the label.
        if (watchPosition == 0 || times == 0) {
            return "观看不足1%";
        } else {
            // Multiplying by 100.0 forces floating point; for example, watchPosition 1912 of times
            // 11174 gives about 17.11.
            double num = watchPosition * 100.0 / times;
            if (num < 1d) {
                return "观看不足1%";
            } else {
                // Math.ceil returns a double, so 17.11 prints as 观看至18.0%.
                return "观看至" + Math.ceil(num) + "%";
            }
        }
    }


    /**
     * Only the value 1 counts as VR; any other number gives false.
     */
    public boolean IsVr() {
        return isVr == 1;
    }

    @Override
    public String toString() {
        return "MyViewOrderData{" +
                "id=" + id +
                ", userId=" + userId +
                ", videoId=" + videoId +
                ", title='" + title + '\'' +
                ", des='" + des + '\'' +
                ", cover='" + cover + '\'' +
                ", videoItemId=" + videoItemId +
                ", watchPosition=" + watchPosition +
                ", watchTime=" + watchTime +
                ", times=" + times +
                ", url='" + url + '\'' +
                ", sort=" + sort +
                ", isVr=" + isVr +
                '}';
    }
}
