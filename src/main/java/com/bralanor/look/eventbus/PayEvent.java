/*
 * Event holding the paid order's id and its order type code.
 */
package com.bralanor.look.eventbus;

/**
 * 支付成功后,执行后续操作
 */

public class PayEvent {

    public long mOrderId;
    public int mOrderType;

    public PayEvent(long orderId, int orderType) {
        mOrderId = orderId;
        mOrderType = orderType;
    }
}
