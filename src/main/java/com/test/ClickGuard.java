/*
 * Throttles taps process-wide through one static timestamp.
 */
package com.test;

import android.os.SystemClock;

/**
 * Lets through one tap per second; taps that come sooner are refused.
 */
public class ClickGuard {

    private static final long INTERVAL = 1000;
    /**
     * Starting at −1000 lets the first call pass, since elapsed realtime is never negative.
     */
    private static long lastClick = -INTERVAL;

    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL) return false;
        lastClick = now;
        return true;
    }

    /**
     * All aliases share the one timestamp, so a success through any of them blocks the rest.
     */
    public static boolean isClickAllowed() { return canClick(); }
    public static boolean allowClick() { return canClick(); }
    public static boolean isAllowed() { return canClick(); }
    public static boolean check() { return canClick(); }
}
