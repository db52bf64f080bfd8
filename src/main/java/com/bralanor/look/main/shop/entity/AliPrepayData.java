package com.bralanor.look.main.shop.entity;

/**
 * Wraps a single result string and has no logic of its own.
 */
public class AliPrepayData {

    public String result;

}
