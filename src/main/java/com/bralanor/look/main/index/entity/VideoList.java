/*
 * Holds a list of VideoItemData as one object; the constructor keeps the given list reference
 * without copying or checking it.
 */
package com.bralanor.look.main.index.entity;

import java.util.List;

/**
 * 这个是 从首页的 list 里面解析来的
 */
public class VideoList {

    /**
     * list : [{"id":1,"videoId":1,"cover":"","title":"球盲电影技术连载二玩转足球","playNum":"brbuwggj","intro":"uwbcdeib","times":"uwbcdeib","favorNum":"xt452v","isVr":"brbuwggj"}]
     */

    public List<VideoItemData> list;

    public VideoList(List<VideoItemData> list) {

        this.list = list;
    }
}
