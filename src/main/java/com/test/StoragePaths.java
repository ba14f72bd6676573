package com.test;

import android.content.Context;

/**
 * The app context for toasts and the app's folder on external storage, set once at start-up.
 */
public class StoragePaths {

    public static Context context;
    public static String baseDir;

    public static void init(Context app) {
        context = app;
        baseDir = StorageDirs.getAppDirectory();
    }
}
