/*
 * Formats epoch milliseconds with fixed patterns, and tests whether a time fell today or yesterday
 * by comparing calendar dates, not elapsed hours.
 */
package com.bralanor.library.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times for display, by the device's local time; every argument is in epoch milliseconds.
 */
public class TimeConvertUtil {
    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * A whole-day test: with days 1 at 00:30, any time from 00:00 to 23:59 of the previous date
     * matches, including one only an hour ago.
     */
    private static boolean isDaysAgo(long millis, int days) {
        final Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        // Comparing the formatted yyyyMMdd strings avoids hour arithmetic across midnight and
        // daylight-saving changes.
        return format("yyyyMMdd", millis).equals(format("yyyyMMdd", day.getTimeInMillis()));
    }

    public static boolean isToady(long millis) {
        return isDaysAgo(millis, 0);
    }

    public static boolean isYesterday(long millis) {
        return isDaysAgo(millis, 1);
    }

    public static String millis2HourMinute(long millis) {
        return format("HH:mm", millis);
    }

    public static String millis2YMD(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String millisYMDHM(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String millis2OrderTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** A duration such as 07:09, or 1:07:09 from an hour on. */
    public static String millis2HourMinuteWatchTime(long durationMillis) {
        // 4,029,000 ms is 4029 s and gives 1:07:09, while 429,000 ms gives 07:09; hours are
        // neither padded nor wrapped.
        final long seconds = durationMillis / 1000;
        final String minutes = String.format(Locale.CHINA, "%02d:%02d", seconds / 60 % 60, seconds % 60);
        return seconds >= 3600 ? seconds / 3600 + ":" + minutes : minutes;
    }
}
