/*
 * Holds one favorited item and formats its play count for display, and equality uses only id and
 * type.
 */
package com.bralanor.look.main.personal.entity;

import java.util.Objects;

public class MyFavoriteData {
    /**
     * "title": "\"木村拓哉记忆退化，与赤木刚宪父子\"",
     * "playNum": 0,
     * "id": 2139657
     * "type": 1,  //1视频，2新闻，3vr
     * "videoId": "2139657",  //每条数据的唯一id
     */

    //收藏数据
    public String title;
    public String cover;
    public long playNum;
    public long id;
    public int type;
    public long videoId;

    public long newId;
    public long videoItemId;
    //是否是vr
    public int isVr;

    /**
     * Counts above 9999 are divided by 10000 as a double and given the suffix 万次, so 12345 gives
     * "1.2345万次" and 9999 gives "9999次". No rounding is applied.
     */
    public String getPlayNum() {
        if (playNum > 9999) {
            return (playNum / 10000d) + "万次";
        } else {
            return playNum + "次";
        }
    }

    public boolean isVideo() {
        return this.type == 1;
    }

    public boolean isNews() {
        return this.type == 2;
    }

    //是否是vr视频
    public boolean IsVr(){
        return this.isVr==1;
    }


    /**
     * Items with the same id and type are equal whatever their title, cover or counts, and
     * hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MyFavoriteData that = (MyFavoriteData) o;
        return id == that.id &&
                type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }
}
