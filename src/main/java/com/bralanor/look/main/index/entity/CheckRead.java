package com.bralanor.look.main.index.entity;

/**
 * 消息类
 */
public class CheckRead {

    /**
     * unread : 是否有未读消息
     */

    public boolean unread;
}
