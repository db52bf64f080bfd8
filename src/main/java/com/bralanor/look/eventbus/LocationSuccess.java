package com.bralanor.look.eventbus;

/**
 * 地址选择，定位成功后的EventBus
 *
 */
public class LocationSuccess {
}
