/*
 * Two order type codes, 1 for normal and 2 for virtual.
 */
package com.bralanor.look.eventbus;

public class OrderType {
    public static final int NORMAL = 1;
    public static final int VIRTUAL = 2;
}
