/*
 * Reads colors, drawables and strings through Latte's application context, so Latte.init must have
 * run first. ContextCompat covers older API levels, and values resolve against the application's
 * theme, not an activity's.
 */
package com.bralanor.library.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.bralanor.library.app.Latte;

/**
 * Resolves resources through the application context, for code that has no activity at hand.
 */
public class ResourceUtil {
    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(Latte.getApplicationContext(), id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(Latte.getApplicationContext(), id);
    }

    public static String getString(@StringRes int id) {
        return Latte.getApplicationContext().getString(id);
    }
}
