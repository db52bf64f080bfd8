package com.bralanor.look.eventbus;

/**
 * 需要刷新消息退款的弹窗
 */
public class RefundDialogEvent {
}
