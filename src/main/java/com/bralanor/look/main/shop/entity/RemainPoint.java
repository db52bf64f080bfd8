package com.bralanor.look.main.shop.entity;

/**
 * Holds a user's remaining point balance as an integer.
 */
public class RemainPoint {

    public long userId;
    public int point;

}
