/*
 * Order status codes: ALL is 0, the waiting and finished states run 1 to 4, and CANCEL is -99.
 */
package com.bralanor.look.eventbus;

public class OrderStatus {
    public static final int CANCEL = -99;
    public static final int ALL = 0;
    public static final int WAITING_PAY = 1;
    public static final int WAITING_DELIVER = 2;
    public static final int WAITING_RECEIVE = 3;
    public static final int FINISHED = 4;
}
