package com.bralanor.look.entity;

/**
 * 关于eventBus
 *
 */
public class VideoPaySuccessEvent {
}
