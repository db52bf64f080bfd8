/*
 * Passes straight to android.util.Log; d prints any object through String.valueOf, so null logs as
 * "null".
 */
package com.bralanor.library.util.log;

import android.util.Log;

/**
 * Thin wrapper over Android's log.
 */
public class LatteLogger {
    public static void d(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
