package com.test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    /**
     * Formats a time in milliseconds as "yyyy-MM-dd HH:mm", or "yyyy-MM-dd" when withTime is false.
     */
    public static String formatTime(long millis, boolean withTime) {
        return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    public static String format(long millis, boolean withTime) {
        return formatTime(millis, withTime);
    }
}
