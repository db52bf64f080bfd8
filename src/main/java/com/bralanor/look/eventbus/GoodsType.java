/*
 * Constant-only holder of five goods type codes, ranging from 10 to 60.
 */
package com.bralanor.look.eventbus;

public class GoodsType {
    public static final int NORMAL_GOODS = 10;
    public static final int VIP = 20;
    public static final int VIDEO = 40;
    public static final int CHARGE_PACKET = 50;
    public static final int CHARGE_POINT = 60;
}
