/*
 * Switches status bar icons between dark and light, by a method chosen from RomTypeDetector's
 * result. Type 1 sets a vendor window flag through reflection, type 2 toggles a vendor bit in the
 * window's layout params through reflection, and type 3 uses the standard light-status-bar flag.
 * Other types are left unchanged.
 */
package com.test;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarDarkMode {
    public static void setDarkMode(Activity context, boolean setDark) {
        switch (RomTypeDetector.detectRomType()) {
            // MIUI
            case 1:
                setMiuiDarkMode(context, setDark);
                break;
            // Meizu
            case 2:
                setMeizuDarkMode(context, setDark);
                break;
            case 3:
                setDefaultDarkMode(context, setDark);
                break;
            default:
                break;
        }
    }

    private static boolean setMiuiDarkMode(Activity activity, boolean darkMode) {
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        Class<? extends Window> clazz = window.getClass();
        boolean result = true;
        try {
            // The flag is read from a vendor LayoutParams class looked up by name. If the class,
            // the field or setExtraFlags is missing, the method returns false and skips the system
            // UI step.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkMode) {
                setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                setExtraFlags.invoke(window, 0, darkModeFlag);
            }

        } catch (Exception e) {
            result = false;
            e.printStackTrace();
            return result;
        }

        try {
            // On API 23 and above, the standard light-status-bar flag is also set, with
            // layout-fullscreen. Turning dark mode off sets SYSTEM_UI_FLAG_VISIBLE, which clears
            // every other flag set on the decor view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (darkMode) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean setMeizuDarkMode(Activity activity, boolean darkMode) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, hence getInt(null). The current bits come from the
                // window's own params, so other bits are kept, and setAttributes writes the change
                // back.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    private static void setDefaultDarkMode(Activity activity, boolean darkMode) {
        if (darkMode) {
            // setSystemUiVisibility replaces all flags, so either branch clears any others the
            // activity had set.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
