package com.bralanor.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for display; every argument is in epoch milliseconds.
 */
public class DateUtil {
    public static String getyyyyMMdd(long millis) {
        // A new formatter each call, since SimpleDateFormat must not be shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    public static String getEffectiveTime(long millis) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(millis));
    }

    /** A countdown such as 1天02:03:04, from the milliseconds left. */
    public static String getRemainTimeStr(long remainMillis) {
        final long seconds = remainMillis / 1000;
        // Example: 93784000 ms is 93784 s, giving 1天02:03:04; whole days go before the time, so
        // hours wrap at 24. Parts of a second are dropped.
        final String time = String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        return seconds >= 86400 ? seconds / 86400 + "天" + time : time;
    }
}
