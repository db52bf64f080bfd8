package com.bralanor.look.main.shop.entity;

/**
 * Order record with good, payment and buyer fields; prices and money are strings, while status and
 * totalNumber are ints.
 */
public class VipOrVideoOrder {

    public long id;
    public long userId;

    public String goodName;
    public String goodExtra;
    public String goodImg;
    public String goodPrice;
    public String prepayId;

    public String realMoney;
    public String num;

    public int status;
    public int totalNumber;

    public String userName;
    public String userPhone;
    public String userAvatar;
}
