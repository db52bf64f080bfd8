/*
 * Stores the signed-in flag as a boolean in the private "latte" preferences and reports it to an
 * IUserChecker, calling exactly one of its two methods synchronously; Latte.init must have run
 * first.
 */
package com.bralanor.library.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in flag in the app's preferences.
 */
public class AccountManager {
    private static final String SIGN_TAG = "sign_tag";

    private static SharedPreferences preferences() {
        return Latte.getApplicationContext().getSharedPreferences("latte", Context.MODE_PRIVATE);
    }

    public static void setSignState(boolean state) {
        preferences().edit().putBoolean(SIGN_TAG, state).apply();
    }

    private static boolean isSignIn() {
        // An account never marked reads as not signed in.
        return preferences().getBoolean(SIGN_TAG, false);
    }

    public static void checkAccount(IUserChecker checker) {
        if (isSignIn()) {
            checker.onSignIn();
        } else {
            checker.onNotSignIn();
        }
    }
}
