/*
 * Holds a money amount as a string together with a user id.
 */
package com.bralanor.look.main.personal.entity;

public class PacketData {

    public String money;
    public long userId;
}
