/*
 * Event carrying a pay result type, 1 or 2, plus a message string.
 */
package com.bralanor.look.eventbus;

public class PayDialogEvent {
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAIL = 2;
    public int mType;
    public String msg;

    public PayDialogEvent(int type, String msg) {
        mType = type;
        this.msg = msg;
    }
}
