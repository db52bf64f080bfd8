/*
 * Holds one coupon with its discount and two status codes, and each boolean method tests one code
 * value.
 */
package com.bralanor.look.main.personal.entity;

public class MyCoupons {

    /**
     * "id": 7,
     "name": "test2",
     "discount": 0.8,
     "effectiveTime": null
     isEffective：0：未生效，1：已生效
     isUsed：0：未使用，1：已使用
     */


    public int id;
    public String name;
    public float discount;
    public String effectiveTime;
    public int isEffective;//0：未生效，1：已生效,2:已过期
    public int isUsed;//0：未使用，1：已使用

    public boolean isUnUse() {
        return this.isUsed == 0;
    }

    /**
     * An isEffective value of 0, 1 or 2 makes isNonArrival, isEffective or isExpired true, in that
     * order. Any other value makes all three false.
     */
    public boolean isEffective() {
        return this.isEffective == 1;
    }

    public boolean isExpired() {
        return this.isEffective == 2;
    }

    public boolean isNonArrival() {
        return this.isEffective == 0;
    }
}
