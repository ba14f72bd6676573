/*
 * Overrides an activity's DisplayMetrics so layouts scale with screen width. The first call
 * records the device's original density, dpi and scaled density, picks a target density from a
 * width-and-height bucket, and caches the result in static fields shared by all instances. Every
 * call then writes the cached target values into the activity's metrics.
 */
package com.test;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

public class DensityScaler {
	/**
	 * Set once per process. With an original density of 3.0 and a target of 2.667, it is about
	 * 1.125.
	 */
	public static float scale = 0;
	private static float baseDensity = 0;
	private static int baseDensityDpi;
	private static float baseScaledDensity;
	private static float targetDensity = 0;
	private static float targetScaledDensity;
	private static int targetDensityDpi;
	private Context context;

	public void adaptDensity(AppCompatActivity activity) {
		this.context = activity;
		final DisplayMetrics applicationDisplayMetrics = context.getResources().getDisplayMetrics();

		if (baseDensity == 0 || targetDensity == 0) {
			baseDensity = applicationDisplayMetrics.density;
			baseDensityDpi = applicationDisplayMetrics.densityDpi;
			baseScaledDensity = applicationDisplayMetrics.scaledDensity;

			targetDensity = computeTargetDensity(context);
			// Keeps the user's font-size ratio. With an original density of 3.0, a scaled density
			// of 3.3 and a target of 2.667, scaledDensity becomes about 2.933.
			targetScaledDensity = targetDensity * (baseScaledDensity / baseDensity);
		}
		if (scale == 0) {
			scale = applicationDisplayMetrics.density / targetDensity;
		}

		final DisplayMetrics targetDisplayMetrics = activity.getResources().getDisplayMetrics();
		if (targetDensity != targetDisplayMetrics.density || targetDensityDpi != targetDisplayMetrics.densityDpi || targetScaledDensity != targetDisplayMetrics.scaledDensity) {
			targetDisplayMetrics.density = targetDensity;
			targetDisplayMetrics.densityDpi = targetDensityDpi;
			targetDisplayMetrics.scaledDensity = targetScaledDensity;
		}
	}


	/**
	 * 根据设备信息获取当前分辨率下唯一不变的目标density
	 */
	private static float computeTargetDensity(Context context) {
		float targetDensity;
		// Width and height must fall in the same bucket. For example, 1440×2560 gives 1440 / 1080
		// × 3 = 4.0, and the dpi is 4.0 times the original dpi-to-density ratio, rounded.
		if (screenWidth(context) >= 1080 && screenWidth(context) < 2360 && screenHeight(context) >= 1920 && screenHeight(context) < 4040) {
			targetDensity = (float) screenWidth(context) / 1080 * 3;
			targetDensityDpi = (int) (targetDensity * (baseDensityDpi / baseDensity) + 0.5);
		} else if (screenWidth(context) >= 720 && screenWidth(context) < 1080 && screenHeight(context) >= 1280 && screenHeight(context) < 1920) {
			targetDensity = (float) screenWidth(context) / 720 * 2;
			targetDensityDpi = (int) (targetDensity * (baseDensityDpi / baseDensity) + 0.5);
		} else if (screenWidth(context) >= 480 && screenWidth(context) < 720 && screenHeight(context) >= 800 && screenHeight(context) < 1280) {
			targetDensity = (float) screenWidth(context) / 480 * 1.5f;
			targetDensityDpi = (int) (targetDensity * (baseDensityDpi / baseDensity) + 0.5);
		} else if (screenWidth(context) >= 320 && screenWidth(context) < 480 && screenHeight(context) >= 480 && screenHeight(context) < 800) {
			targetDensity = (float) screenWidth(context) / 320 * 1;
			targetDensityDpi = (int) (targetDensity * (baseDensityDpi / baseDensity) + 0.5);
		} else if (screenWidth(context) >= 240 && screenWidth(context) < 320 && screenHeight(context) >= 320 && screenHeight(context) < 480) {
			targetDensity = (float) screenWidth(context) / 240 * 0.75f;
			targetDensityDpi = (int) (targetDensity * (baseDensityDpi / baseDensity) + 0.5);
		} else {
			// Screens outside every bucket, or whose width and height fall in different buckets,
			// keep their current density and the original dpi.
			targetDensity = context.getResources().getDisplayMetrics().density;
			targetDensityDpi = baseDensityDpi;
		}

		return targetDensity;
	}

	private static int screenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	private static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
