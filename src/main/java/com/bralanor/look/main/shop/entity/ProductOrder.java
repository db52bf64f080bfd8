package com.bralanor.look.main.shop.entity;

/**
 * Physical-goods order record. It holds the good's details and the recipient's province, city,
 * area, zip code and address fields, plus status, money, type and paid points. It has no logic.
 */
public class ProductOrder {

    public long id;

    public long goodId;
    public String goodName;
    public String goodImg;
    public String goodPrice;

    public String userName;
    public String userPhone;
    public String userZipCode;
    public String userArea;
    public String userProvince;
    public String userCity;
    public String userAddress;

    public int status;
    public String num;
    public String realMoney;
    public int type;
    public String userComment;

    public String prepayId;

    public int totalNumber;
    public int payPoints;
}
