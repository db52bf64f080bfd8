/*
 * Holds one activeCode string, set through the constructor and publicly readable.
 */
package com.bralanor.look.sign.bean;

public class ActiveCodeEvent {

    public String activeCode;

    public ActiveCodeEvent(String code) {
        activeCode = code;
    }
}
