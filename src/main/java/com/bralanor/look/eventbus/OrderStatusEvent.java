/*
 * Event carrying one order change code, one of the three constants 0, 1 or 2.
 */
package com.bralanor.look.eventbus;

public class OrderStatusEvent {
    public static final int PAY_SUCCESS = 0x00;
    public static final int REVEIVED_SUCCESS = 0x01;
    public static final int DELETE_SUCCESS = 0x02;
    public int mEvent;

    public OrderStatusEvent(int event) {
        mEvent = event;
    }
}
