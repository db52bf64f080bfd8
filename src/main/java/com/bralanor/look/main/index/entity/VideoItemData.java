/*
 * Sub-item entry from a video list, holding cover, title, play count, duration and a VR flag.
 * getPlayNum, getTime and isVr turn the raw numbers into display text and a boolean.
 */
package com.bralanor.look.main.index.entity;

import com.bralanor.library.util.TimeConvertUtil;

import java.util.Locale;

/**
 * 视频子条目
 */
public class VideoItemData {


    /**
     * id : 1
     * videoId : 1
     * cover : 封面地址
     * title :
     * 球盲电影技术连载二玩转足球
     * playNum :
     * brbuwggj
     * intro : uwbcdeib
     * times :
     * uwbcdeib
     * favorNum : xt452v
     * isVr :
     * brbuwggj
     */


    public long id;
    public long videoId;
    public String cover;
    public String title;
    public long playNum;
    public String intro;
    public long times;
    public int favorNum;
    public int isVr;


    public String getPlayNum() {
        // Above 9999 plays, the count is shown in 万 with one decimal under a fixed locale, so
        // 25000 becomes 2.5万次; smaller counts print whole, followed by 次.
        if (playNum > 9999) {
            return String.format(Locale.SIMPLIFIED_CHINESE, "%.1f万次", ((double) playNum / 10000d));
        } else {
            return playNum + "次";
        }
    }

    public String getTime() {
        return TimeConvertUtil.millis2HourMinuteWatchTime(times);
    }


    /**
     * True only when isVr equals 1.
     */
    public boolean isVr() {
        return isVr == 1;
    }

    @Override
    public String toString() {
        return "VideoItemData{" +
                "id=" + id +
                ", videoId=" + videoId +
                ", cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", playNum=" + playNum +
                ", intro='" + intro + '\'' +
                ", times=" + times +
                ", favorNum=" + favorNum +
                ", isVr=" + isVr +
                '}';
    }
}
