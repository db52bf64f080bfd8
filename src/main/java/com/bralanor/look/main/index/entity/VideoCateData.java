/*
 * Category record read by VideoCatesUtil. id and name identify it, parentId links it to its parent
 * (0 marks a top-level entry there), and img holds a picture address.
 */
package com.bralanor.look.main.index.entity;

import java.io.Serializable;

// 首页上面的分类信息
public class VideoCateData implements Serializable {


    /**
     * id : 1
     * parentId : 0
     * name : 最强大脑
     * img : 图片地址
     */

    public int id;
    public long parentId;
    public String name;
    public String img;


    @Override
    public String toString() {
        return "VideoCateData{" +
                "id=" + id +
                ", parentId=" + parentId +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}
