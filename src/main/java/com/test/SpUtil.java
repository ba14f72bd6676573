package com.test;

import android.content.Context;

/**
 * Strings kept in SharedPreferences: file names the store, key the entry. A missing entry reads as
 * "".
 */
public class SpUtil {

    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String get(Context context, String file, String key) {
        return getString(context, file, key);
    }

    /** True only when the entry holds "true". */
    public static boolean getBoolean(Context context, String file, String key) {
        return Boolean.parseBoolean(getString(context, file, key));
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void put(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    public static void save(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }
}
