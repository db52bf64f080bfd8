package com.bralanor.look.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat prepay order from pays/wx/prepay, handed to the WeChat SDK's PayReq.
 */
public class WXPrepayData {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    /**
     * A number in the JSON; wxPay turns it into the string that PayReq takes.
     */
    public long timestamp;
    /** The JSON key is package, a Java keyword. */
    @SerializedName("package")
    public String packageX;
    public String sign;
}
