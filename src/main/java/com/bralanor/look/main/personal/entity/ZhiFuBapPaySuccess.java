package com.bralanor.look.main.personal.entity;

//普通订单支付成功
public class ZhiFuBapPaySuccess {
}
