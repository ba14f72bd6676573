package com.test;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

/**
 * Set-up every screen gets in onCreate: its density is scaled to the app's reference width.
 */
public class ActivityInitializer {

    public static void init(Activity activity) {
        if (activity instanceof AppCompatActivity) new DensityScaler().adaptDensity((AppCompatActivity) activity);
    }
}
