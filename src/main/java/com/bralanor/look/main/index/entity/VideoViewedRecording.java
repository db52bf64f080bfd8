package com.bralanor.look.main.index.entity;

/**
 * 观看记录: the record the server keeps after HomeApi.insertWatchRecord (positions in ms).
 */
public class VideoViewedRecording {

    public long id;
    public long userId;
    public long videoId;
    public long videoItemId;
    /**
     * Like every field here it is a long, so large millisecond values fit.
     */
    public long watchPosition;
    public long watchTime;
}
