/*
 * Holds two contact strings, a phone value and a wx value.
 */
package com.bralanor.look.main.personal.entity;

public class SettingData {

    public String phone;
    public String wx;
}
