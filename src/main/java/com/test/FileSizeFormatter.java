package com.test;

import java.util.Locale;

public class FileSizeFormatter {
    /**
     * Bytes as B, K, M or G with one decimal above bytes. For example, 1572864 gives "1.5M".
     */
    public static String format(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"K", "M", "G"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
