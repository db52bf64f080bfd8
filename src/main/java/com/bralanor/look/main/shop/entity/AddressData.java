/*
 * Serializable shipping address, so it can be placed in a Bundle or an Intent extra.
 */
package com.bralanor.look.main.shop.entity;

import java.io.Serializable;

public class AddressData implements Serializable {

    public long id;
    public long uid;

    public String name; // 收件人姓名
    public String phone;
    public String code;
    public String province;
    public String city;
    public String area;
    public String address; // 详细地址

    /**
     * Only the value 1 marks the default address; any other value means not default.
     */
    public int beDefault; // 1 代表默认

    public boolean isDefault() {
        return beDefault == 1;
    }

    /**
     * Joins province, city, area and address with no separators, treating null parts as empty; if
     * all four are null the result is "".
     */
    public String getAddressDetail() {
        StringBuilder sb = new StringBuilder();
        sb.append(province != null ? province : "");
        sb.append(city != null ? city : "");
        sb.append(area != null ? area : "");
        sb.append(address != null ? address : "");
        return sb.toString();
    }

}
