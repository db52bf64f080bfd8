/*
 * Serializable user record returned by the login and registration calls, with save, get and clear
 * handing local storage to PaperUtil. userLevel holds the INACTIVATED, VIP or ACTIVATED code,
 * which getStatus and the is* checks read. gender holds 1 or 2, read by getGender and written by
 * setIsMan and setIsWoMan.
 */
package com.bralanor.look.sign.entity;

import com.bralanor.look.utils.PaperUtil;

import java.io.Serializable;

public class PersonalInfo implements Serializable {

    /**
     * Codes stored in userLevel; getStatus maps each one to a label and any other value to an
     * empty string.
     */
    public static final int INACTIVATED = 1;
    public static final int VIP = 2;
    public static final int ACTIVATED = 3;

    /**
     * 用户所有信息
     */

    public int id;
    public String nickname;
    public String phone;
    public String email;
    public String avatar;
    public int level;
    public int exp;
    public int gender; //(1男；2女)
    public int role;
    public String province;
    public String city;
    public String area;
    public String name;
    public String channel;
    public String channelItem;
    public String address;
    public int userLevel;
    public String token;
    public String inviteCode;

    public long vipExpireTime;

    public PersonalInfo() {
    }

    public void save() {
        PaperUtil.savePerson(this);
    }

    /**
     * Static, so the stored record can be read without an instance; it pairs with save and clear.
     */
    public static PersonalInfo get() {
        return PaperUtil.getPersonInfo();
    }

    public static void clear() {
        PaperUtil.removePersonInfo();
    }

    @Override
    public String toString() {
        // Covers every field except vipExpireTime.
        return "PersonalInfo{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", avatar='" + avatar + '\'' +
                ", level=" + level +
                ", exp=" + exp +
                ", gender=" + gender +
                ", role=" + role +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", name='" + name + '\'' +
                ", channel='" + channel + '\'' +
                ", channelItem='" + channelItem + '\'' +
                ", address='" + address + '\'' +
                ", userLevel=" + userLevel +
                ", token='" + token + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                '}';
    }

    public String getStatus() {
        if (userLevel == INACTIVATED) {
            return "未激活";
        } else if (userLevel == VIP) {
            return "VIP";
        } else if(userLevel == ACTIVATED) {
            return "已激活";
        }
        return "";
    }

    public boolean isVip() {
        // 2 is the VIP code, the same value for which getStatus returns "VIP".
        return userLevel == 2;
    }

    /**
     * Tests the ACTIVATED code 3, while isInActivating below tests the INACTIVATED code 1.
     */
    public boolean isActivating() {
        return userLevel == 3;
    }

    public boolean isInActivating() {
        return userLevel == 1;
    }

    /**
     * Returns null, not an empty string, for any gender other than 1 or 2, such as the default 0.
     */
    public String getGender() {
        if (gender == 1) {
            return "男";
        } else if (gender == 2) {
            return "女";
        } else {
            return null;
        }
    }

    /**
     * Joins province, city and area with no separator and treats null parts as empty, so province
     * "A", city null and area "C" give "AC".
     */
    public String getArea() {
        StringBuilder builder = new StringBuilder();
        builder.append(province == null ? "" : province)
                .append(city == null ? "" : city)
                .append(area == null ? "" : area);
        return builder.toString();
    }

    public void setIsMan() {
        gender = 1;
    }

    public void setIsWoMan() {
        gender = 2;
    }
}
