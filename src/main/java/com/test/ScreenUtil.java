/*
 * Static helpers for display metrics and the status bar height. They read from an application
 * context taken once, at class load, from MyApplication.instance, which must already be set when
 * the class is first used.
 */
package com.test;

import android.content.Context;

import com.quabelia.app.MyApplication;

public class ScreenUtil {
    private static Context appContext;

    static {
        appContext = MyApplication.instance.getApplicationContext();
    }

    /**
     * 转化 dp 到 px
     *
     * @param dpVal 需要转化的dp值
     * @return dp被转化后的px值
     */
    public static int dpToPx(double dpVal) {
        double scale = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values half up: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpVal * scale + 0.5);
    }

    /**
     * 屏幕的宽度
     *
     * @return 当前屏幕的宽度
     */
    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕的高度
     *
     * @return 当前屏幕的高度
     */
    public static int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度
     *
     * @return 状态栏高度, 获取不到时为0
     */
    public static int getStatusBarHeight() {
        int height = 0;
        // Looks up the platform dimen status_bar_height by name; an id of 0 means it was not
        // found, and the result stays 0.
        int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = appContext.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
