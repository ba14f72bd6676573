package com.test;

import android.os.Build;

/**
 * Which system the phone runs, for the status bar's dark icons: 1 MIUI, 2 Flyme, 3 Android 6 or
 * later, 4 anything older.
 */
public class RomTypeDetector {

    public static int detectRomType() {
        if (!systemProperty("ro.miui.ui.version.name").isEmpty()) return 1;
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) return 2;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 3 : 4;
    }

    private static String systemProperty(String name) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
