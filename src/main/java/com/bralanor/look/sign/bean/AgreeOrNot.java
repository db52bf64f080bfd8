/*
 * Wraps one isAgree flag; the agreement dialog posts it on EventBus.
 */
package com.bralanor.look.sign.bean;

public class AgreeOrNot {

    public boolean isAgree;

    public AgreeOrNot(boolean isAgree) {
        this.isAgree = isAgree;
    }
}
