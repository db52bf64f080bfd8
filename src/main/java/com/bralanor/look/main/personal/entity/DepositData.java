/*
 * Holds one record with recipient address fields, order number and status, goods id, name, image
 * and price, points and real money, and contains no logic.
 */
package com.bralanor.look.main.personal.entity;

public class DepositData {

    public Object prepayId;
    public long id;
    public String userName;
    public String userPhone;
    public String userProvince;
    public String userCity;
    public String userArea;
    public String userAddress;
    public String userZipCode;
    public String num;
    public int status;
    public Object userComment;
    public int totalNumber;
    public long goodId;
    public String goodName;
    public String goodImg;
    public double goodPrice;
    public int payPoints;
    public String realMoney;
    public int type;
}
