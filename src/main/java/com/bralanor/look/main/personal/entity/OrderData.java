/*
 * Holds one order summary row and maps its status code to a label.
 */
package com.bralanor.look.main.personal.entity;

public class OrderData {

    public String prepayId;
    public int status;
    public int orderType;//订单类型://1、普通订单
    public int goodsType;//商品类型:1表示点券商品，2表示兑换商品
    public long id;
    public String userName;
    public String userPhone;
    public String userProvince;
    public String userCity;
    public String userArea;
    public String userAddress;
    public String userZipCode;
    public String num;
    public String userComment;
    public int totalNumber;
    public long goodId;
    public String goodName;
    public String goodImg;
    /**
     * Price and real money are strings here, unlike the double fields in MyOrderDetailData.
     */
    public String goodPrice;
    public String realMoney;
    public int payPoints;
    public int type;//1、点贷列表；2、兑换列表。

    /**
     * Uses the same mapping as MyOrderDetailData.getStatus, where codes 1 to 4 and -99 have labels
     * and any other code, including 0, returns "".
     */
    public String getStatus() {
        switch (status) {
            case 1:
                return "待付款";
            case 2:
                return "待发货";
            case 3:
                return "待收货";
            case 4:
                return "已完成";
            case -99:
                return "已取消";
            default:
                return "";
        }
    }
}
