/*
 * Holds the protocol and privacy texts the agreement dialog chooses between.
 */
package com.bralanor.look.sign.bean;

public class Protocol {

    public String protocol;
    public String privacy;
}
