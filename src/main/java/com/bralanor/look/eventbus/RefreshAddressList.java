package com.bralanor.look.eventbus;

/**
 * 修改、删除、新增收货地址成功后,刷新我的收货地址列表
 */
public class RefreshAddressList {
}
