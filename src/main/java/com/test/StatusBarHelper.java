package com.test;

import android.support.v7.app.AppCompatActivity;

public class StatusBarHelper {
    /**
     * Only AppCompatActivity instances are styled and any other object is ignored. darkMode is
     * passed on as the dark-mode flag.
     */
    public static void applyStatusBarMode(Object obj, boolean darkMode) {
        switch (RomTypeDetector.detectRomType()) {
            // ROM type 4 keeps the status bar as it is
            case 4:
                break;
            default:
                if (obj instanceof AppCompatActivity) {
                    StatusBarDarkMode.setDarkMode((AppCompatActivity) obj, darkMode);
                }
                break;
        }
    }
}
