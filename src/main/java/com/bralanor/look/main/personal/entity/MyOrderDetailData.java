/*
 * Holds one order's details and turns its codes and timestamps into display values. Time strings
 * come from TimeConvertUtil, and the status code gives a label, a hint text and a drawable. The
 * address parts are joined into a single string. Being Serializable, the whole object can be
 * written through Java serialization.
 */
package com.bralanor.look.main.personal.entity;

import android.support.annotation.DrawableRes;

import com.bralanor.library.util.TimeConvertUtil;
import com.bralanor.look.R;

import java.io.Serializable;

public class MyOrderDetailData implements Serializable {

    public long created;//创建时间
    public long payTime;//支付时间
    public long shipTime;//发货时间
    public long id;//订单id
    public int orderType;//订单类型（1、普通订单，2、皇眼空间订单）
    public Object prepayId;//微信支付id
    public String userName;//用户姓名
    public String userPhone;//用户手机号（已加密）
    public String userProvince;//用户收货省
    public String userCity;//用户收货市（区）
    public String userArea;//用户收货区县（市）
    public String userAddress;//用户收货地址（已加密）
    public String userZipCode;//用户邮编
    public String num;//订单号
    public int status;//订单状态
    public String userComment;//用户留言
    public int totalNumber;//商品总数量
    public int goodId;//商品id
    public String goodName;//商品名称
    public Object goodImg;//商品图片（取值字段small，一种类型的商品一隔一张，兑换产品默认第一张）
    public double goodPrice;//商品单价
    public String payPoints;//所用积分总数
    public double realMoney;
    public int type;

    public boolean isNormal() {
        return this.orderType == 1;
    }

    /**
     * Returns true only when goodPrice is exactly 0.0, compared as a double with no tolerance.
     */
    public boolean isPoint() {
        return this.goodPrice == 0;
    }

    /**
     * Each time getter passes its raw millisecond field to millis2OrderTime unchanged, and a zero
     * value is not treated specially.
     */
    public String getCreateTime() {
        return TimeConvertUtil.millis2OrderTime(created);
    }

    public String getPayTime() {
        return TimeConvertUtil.millis2OrderTime(payTime);
    }

    public String getShipTime() {
        return TimeConvertUtil.millis2OrderTime(shipTime);
    }

    /**
     * Codes 1 to 4 and -99 have labels, and any other code yields "".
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

    /**
     * Unlike getStatus, there is no -99 case here, so status -99 gets "".
     */
    public String getStatusInfo() {
        switch (status) {
            case 1:
                return "请在30:00分钟内完成支付";
            case 2:
                return "买家已付款，等待卖家发货";
            case 3:
                return "包裹正在路上，请耐心等待";
            case 4:
                return "订单已完成，感谢您的信任与支持";
            default:
                return "";
        }
    }

    @DrawableRes
    public int getStatusDraId() {
        switch (status) {
            case 1:
                return R.drawable.order_status_waiting_pay;
            case 2:
                return R.drawable.order_status_waiting_deliver;
            case 3:
                return R.drawable.order_status_waiting_receive;
            case 4:
                return R.drawable.order_status_finish;
            default:
                return R.drawable.order_no;
        }
    }

    /**
     * Joins province, city, area and address with no separator and treats null parts as empty. For
     * example, province "A", city null, area "C" and address "D" give "ACD", and all null gives
     * "".
     */
    public String getAddress() {
        return new StringBuilder().append(this.userProvince == null ? "" : this.userProvince)
                .append(this.userCity == null ? "" : this.userCity)
                .append(this.userArea == null ? "" : this.userArea)
                .append(this.userAddress == null ? "" : this.userAddress)
                .toString();
    }


}
