/*
 * Holds the detail of one shop fetched with the caller's coordinates. Besides the location fields
 * it carries phone, opening hours and notice text, and it formats a distance label.
 */
package com.bralanor.look.main.descover.entity;

import java.math.BigDecimal;

public class NearByDetailData {

    public String name;
    public String intro;
    public String imgs;
    public String shopHours;
    public String address;
    public String province;
    public String city;
    public String area;
    public double distance;
    public double lng;
    public double lat;
    public int cateId;
    public String phone;
    public String notice;


    public String getDistance() {
        // Unlike NearByData, the metre branch also keeps two decimals, and doubleValue drops
        // trailing zeros: 512.5 gives "512.5m" and 2500 gives "2.5Km".
        if (distance < 999) {
            return new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "m";
        } else {
            return new BigDecimal(distance / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "Km";
        }
    }
}
