package com.bralanor.look.constant;

/**
 * Values sent to the server with every sign-in.
 */
public class Constants {
    /** The device type the sign-in endpoints expect in their device field. */
    public static final String DEVICE = "android";
}
