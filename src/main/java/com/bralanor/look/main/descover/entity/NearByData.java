/*
 * Represents one shop in the nearby list, with address and coordinate fields and helpers for a
 * first image and a distance label. The two constructors set only the name and, optionally,
 * cateId, so objects built with them have no image, coordinates or distance.
 */
package com.bralanor.look.main.descover.entity;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 附近
 */
public class NearByData {

    public long id;
    public String name;
    public String imgs;
    public String address;
    public String province;
    public String city;
    public String area;
    public double distance;
    public double lng;
    public double lat;
    public int cateId;

    public NearByData(String name) {
        this.name = name;
    }

    public NearByData(String name, int cateId) {
        this.name = name;
        this.cateId = cateId;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so unlike the other entities this returns null
     * instead of throwing; "a.jpg,b.jpg" gives "a.jpg".
     */
    public String getFirstImageUrl() {
        if (TextUtils.isEmpty(imgs)) {
            return null;
        } else {
            if (imgs.contains(",")) {
                return imgs.split(",")[0];
            }
            return imgs;
        }
    }

    public String getDistance() {
        // Below 999 the value is rounded half-up to whole metres and doubleValue keeps a trailing
        // .0, so 512.6 gives "513.0m". From 999 up it is divided by 1000 and rounded to two
        // places, so 1534 gives "1.53Km".
        if (distance < 999) {
            return new BigDecimal(distance).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue() + "m";
        } else {
            return new BigDecimal(distance / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "Km";
        }
    }


}
