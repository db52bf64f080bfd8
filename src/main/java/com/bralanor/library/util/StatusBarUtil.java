/*
 * Colors the status bar, or makes it transparent, and sets or clears the light-status-bar flag for
 * dark text while keeping every other UI flag. The short form gives an opaque color with light
 * text.
 */
package com.bralanor.library.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

/**
 * Sets the window's status bar colour, and whether its text is dark.
 */
public class StatusBarUtil {
    public static void setStatusColor(Activity activity, @ColorRes int colorRes) {
        setStatusColor(activity, false, false, colorRes);
    }

    public static void setStatusColor(Activity activity, boolean isTranslate, boolean isDarkText, @ColorRes int bgColor) {
        final Window window = activity.getWindow();
        // With isTranslate the color argument is ignored.
        window.setStatusBarColor(isTranslate ? Color.TRANSPARENT : ContextCompat.getColor(activity, bgColor));
        final View decor = window.getDecorView();
        final int flags = decor.getSystemUiVisibility();
        // OR sets the flag and AND with its complement clears it; the flag takes effect from API
        // 23.
        decor.setSystemUiVisibility(isDarkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
