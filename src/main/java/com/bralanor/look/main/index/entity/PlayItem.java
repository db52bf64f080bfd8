/*
 * Holds a single int video position, set once through the constructor.
 */
package com.bralanor.look.main.index.entity;

// 切换 子视频的

public class PlayItem {
    public int videoPos;

    public PlayItem(int videoPos) {
        this.videoPos = videoPos;
    }
}
