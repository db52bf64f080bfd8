/*
 * Plain carousel banner record holding an image, a sort order, a target kind with its id, and a
 * link; toString prints every field.
 */
package com.bralanor.look.main.index.entity;

/**
 * 轮播图 数据类
 */
public class BannerData {

    /**
     * img : 图片地址
     * target : 1
     * sort : 60
     * targetId : 1
     * href : 链接地址
     */

    public String img;
    public int target;
    public int sort;
    public int targetId;
    public String href;

    @Override
    public String toString() {
        return "BannerData{" +
                "img='" + img + '\'' +
                ", target=" + target +
                ", sort=" + sort +
                ", targetId=" + targetId +
                ", href='" + href + '\'' +
                '}';
    }
}
