package com.bralanor.look.main.shop.entity;

/**
 * Plain charge-order record with user, good and payment fields, where prices, quantities and money
 * are kept as strings.
 */
public class ChargeData {

    public long id;

    public long userId;
    public String userName;
    public String userPhone;
    public String userAvatar;

    public String goodName;
    public String goodExtra;
    public String goodImg;
    public String goodPrice;

    public int status;
    public String num;
    public String realMoney;

    public String prepayId;
    public String totalNumber;

}
