/*
 * Result holder whose public mResult starts at 0, the PAY_SUCCESS value, until a caller sets it.
 */
package com.bralanor.look.eventbus;

/**
 * 微信支付回调eventbus
 */

public class WXPayResult {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = 1;
    public static final int PAY_FAIL = 2;

    public int mResult;
}
