/*
 * Holds one packet record and formats its creation time for display.
 */
package com.bralanor.look.main.personal.entity;

import com.bralanor.library.util.TimeConvertUtil;

public class PacketListData {

    /**
     * "id":1,
     * "created":1536194679000,
     * "title":"好友红包",
     * "money":"0.01",
     * "payType":"微信",
     * "userId":5,
     * "orderId":"25"
     */

    public long created;

    public String money;

    public String payType;

    public long orderId;

    public String title;

    public long userId;

    /**
     * Formats the created millisecond timestamp with TimeConvertUtil.millisYMDHM.
     */
    public String getTime() {
        return TimeConvertUtil.millisYMDHM(created);
    }
}
