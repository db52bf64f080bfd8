package com.bralanor.look;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The OSS SDK takes a host for an IP address when InetAddresses calls it numeric, and
 * Robolectric's shadow says so of "localhost" too; on a device only literal addresses are.
 * Declared for every run in robolectric.properties.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddressesReal {
    @Implementation
    public static boolean isNumericAddress(String address) {
        // Digits and dots count as IPv4 and any colon as IPv6, so "localhost" and other names are
        // not numeric.
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
