/*
 * Event carrying a gender code, 0 or 1 per the two constants.
 */
package com.bralanor.look.eventbus;

public class GenderEvent {
    public static final int GENDER_MAN = 0;
    public static final int GENDER_WOMAN = 1;
    public int mGenderEvent;

    public GenderEvent(int genderEvent){
        mGenderEvent = genderEvent;
    }
}
