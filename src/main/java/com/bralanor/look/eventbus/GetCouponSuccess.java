package com.bralanor.look.eventbus;

/**
 * 跳转领取优惠卷页面，之后返回发送的EventBus
 *
 */
public class GetCouponSuccess {
}
