/*
 * Pairs a playback position with a total duration as one message object of two longs.
 */
package com.bralanor.look.main.index.entity;

// 播放完成的记录
public class PlayComplete {

    public long position;
    public long duration;


    public PlayComplete(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }
}
