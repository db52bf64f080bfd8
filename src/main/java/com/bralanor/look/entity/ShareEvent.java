/*
 * Wraps one int share code; the three constants give the values 0, 1 and 2.
 */
package com.bralanor.look.entity;

public class ShareEvent {
    public static final int SHARE_WX = 0;
    public static final int SHARE_FD = 1;
    public static final int SHARE_WB = 2;
    public int mShareEvent;

    public ShareEvent(int shareEvent) {
        mShareEvent = shareEvent;
    }
}
