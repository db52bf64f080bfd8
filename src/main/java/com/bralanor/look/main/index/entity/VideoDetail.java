/*
 * Video detail record holding course metadata, pricing fields and a list of playable sub-items,
 * each a nested VideoItemsBean. The type constants describe how a video is sold, and the payStatus
 * constants describe what the viewer must do before playing; this class checks neither. Both
 * levels offer display helpers that turn counts and durations into Chinese labels, using
 * TimeConvertUtil for the durations.
 */
package com.bralanor.look.main.index.entity;

import com.bralanor.library.util.TimeConvertUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 视频详情
 */
public class VideoDetail implements Serializable {

    /**
     * type and payStatus reuse the numbers 1 to 3 but are separate fields: type tells how a video
     * is sold, and payStatus tells what this viewer must do.
     */
    public static final int TYPE_FREE = 1;
    public static final int TYPE_VIP = 2;
    public static final int TYPE_BUY = 3;

    public static final int PAYSTATUS_CAN_PLAY = 1;   // 可以播放
    public static final int PAYSTATUS_FOR_VIP = 2;    // 成为 vip
    public static final int PAYSTATUS_FOR_BUY = 3;    // 付费观看


    /**
     * id : 1
     * cover : 封面地址
     * title : 电荷转移复合态配合物
     * playNum : 10
     * times : 429000
     * favorNum : 231
     * des : 这是一段测试描述，和课程详情无关。但是宽度不够了。
     * type : 1
     * 1:免费,2:VIP，3:单独购买
     * price : 0.00
     * point : 1
     * payStatus : 2
     * 1:可以直接看 2:成为 vip 3:付费观看
     * cateName : 最强大脑
     * videoItems : [{"id":1,"title":"电荷转移复合态配合物1","favorNum":"brbuwggj","playNum":"ucktdw","media":"close","times":"","cover":"","url":"","intro":""}]
     */


    public long id;
    public String cover;
    public String title;
    public long playNum;
    public long times;
    public int favorNum;
    public String des;
    public int type;
    public String price;
    public int point;
    public int payStatus;
    public String cateName;
    /**
     * Declared as ArrayList, a Serializable type, so the detail can be serialized together with
     * its items.
     */
    public ArrayList<VideoItemsBean> videoItems;

    /**
     * One playable sub-item, Serializable like its parent so it can travel inside the videoItems
     * list.
     */
    public static class VideoItemsBean implements Serializable {


        /**
         * id : 694
         * videoId : 105
         * title : 会飞
         * des :
         * favorNum : 0
         * playNum : 0
         * media : 1
         * 1 正常 2 双窗口 | 3 360 VR
         * times : 320000
         * cover : 封面地址
         * url : 视频地址
         * intro :
         */

        private static final int MEDIA_TYPE_NOMAL = 1;       // 普通视频
        private static final int MEDIA_TYPE_DUAL_SCREEN = 2; // 双窗口视频
        private static final int MEDIA_TYPE_360_VR = 3;      // 360 VR 视频

        public long id;
        public long videoId;
        public String title;
        public String des;
        public int favorNum;
        public int playNum;
        public int media;
        public int times;
        public String cover;
        public String url;
        public String intro;

        public String getPlayNum() {
            // Counts above 9999 switch to units of ten thousand with one decimal. For example,
            // 12345 becomes 1.2万次, while 9999 stays 9999次.
            if (playNum > 9999) {
                // A fixed Locale keeps the decimal separator a dot whatever the device locale.
                return String.format(Locale.SIMPLIFIED_CHINESE, "%.1f万次", ((double) playNum / 10000d));
            } else {
                return playNum + "次";
            }
        }

        public String getTime() {
            return "" + TimeConvertUtil.millis2HourMinuteWatchTime(times);
        }


        /**
         * Only media 2 counts; normal and 360 VR items both return false.
         */
        public boolean isDualScreen() {
            return media == MEDIA_TYPE_DUAL_SCREEN;
        }

        @Override
        public String toString() {
            return "VideoItemsBean{" +
                    "id=" + id +
                    ", videoId=" + videoId +
                    ", title='" + title + '\'' +
                    ", des='" + des + '\'' +
                    ", favorNum=" + favorNum +
                    ", playNum=" + playNum +
                    ", media=" + media +
                    ", times=" + times +
                    ", cover='" + cover + '\'' +
                    ", url='" + url + '\'' +
                    ", intro='" + intro + '\'' +
                    '}';
        }
    }

    public String getPlayNum() {
        if (playNum > 9999) {
            // Unlike the item version, no rounding is applied: 12345 gives 1.2345万播放量, while 15000
            // gives 1.5万播放量.
            return playNum / 10000d + "万播放量";
        } else {
            return playNum + "播放量";
        }
    }


    /**
     * Uses the same duration helper as the items, behind a 时长: label; times is a long here but an
     * int in VideoItemsBean.
     */
    public String getTime() {
        return "时长:" + TimeConvertUtil.millis2HourMinuteWatchTime(times);
    }

    @Override
    public String toString() {
        return "VideoDetail{" +
                "id=" + id +
                ", cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", playNum=" + playNum +
                ", times=" + times +
                ", favorNum=" + favorNum +
                ", des='" + des + '\'' +
                ", type=" + type +
                ", price='" + price + '\'' +
                ", point=" + point +
                ", payStatus=" + payStatus +
                ", cateName='" + cateName + '\'' +
                ", videoItems=" + videoItems +
                '}';
    }
}
