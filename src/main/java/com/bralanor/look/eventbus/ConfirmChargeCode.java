/*
 * Event carrying a charge-point code; the constants give 0 and 1 as its values.
 */
package com.bralanor.look.eventbus;

/**
 * 计费点，支付成功后的状态判断
 *
 */
public class ConfirmChargeCode {
    public static final int PAY_SCORE = 0;
    public static final int PAY_PACKET = 1;

    public int mCode;

    public ConfirmChargeCode(int code) {
        mCode = code;
    }
}
