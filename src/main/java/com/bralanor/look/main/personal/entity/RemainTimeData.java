/*
 * Holds a privilege type code and its expiry time in milliseconds, which getTime formats with
 * DateUtil.getyyyyMMdd.
 */
package com.bralanor.look.main.personal.entity;

import com.bralanor.library.util.DateUtil;

/**"type": 4, //特权ID 1（点券商城折扣），2（皇视体验券），3（汇斯看券），4（普通会员），5（专业级会员），6（大师级会员）
 * "time": 1538359065000 //过期时间，时间毫秒值*/
public class RemainTimeData {

    public long time;
    public int type;

    public String getTime() {
        return DateUtil.getyyyyMMdd(time);
    }
}
