package com.bralanor.look.main.personal.entity;

//红包订单支付成功
public class PacketPaySuccess {
}
