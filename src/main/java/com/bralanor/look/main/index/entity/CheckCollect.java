package com.bralanor.look.main.index.entity;

/**
 * 查看当前视频是否被收藏
 */
public class CheckCollect {

    /**
     * code : false
     */

    public boolean code;
}
