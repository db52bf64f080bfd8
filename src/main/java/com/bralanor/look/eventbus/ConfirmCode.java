/*
 * Event object holding one int code, set once at construction.
 */
package com.bralanor.look.eventbus;

/**
 * 订单页面跳转到详情页触发
 *
 */
public class ConfirmCode {
    public int mCode;

    public ConfirmCode(int code) {
        mCode = code;
    }
}
