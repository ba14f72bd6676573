/*
 * Toast helpers. One shows a long toast and cancels it after a chosen delay. The other shows a
 * long toast and, on a background thread, logs the time that has passed after sleeping the given
 * duration.
 */
package com.test;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 通过Handler的方式，让Toast显示指定时间（duration）
     *
     * @param context       上下文
     * @param text          显示文本
     * @param durationMills 显示时长 毫秒
     */
    public static void show(Context context, String text, int durationMills) {
        showToastForDuration(context, text, durationMills);
    }

    public static void showToastForDuration(Context context, final String text, final int durationMills) {
        // new Handler() binds to the calling thread's looper, so this must be called on a looper
        // thread, normally the main thread.
        final Handler handler = new Handler();
        final Toast finalToast = Toast.makeText(context, text, Toast.LENGTH_LONG);

        finalToast.show();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                finalToast.cancel();
            }
        };

        // Cancelling can only cut the long toast short; a delay beyond its normal display time
        // changes nothing.
        handler.postDelayed(runnable, durationMills);
    }

    /**
     * 显示Toast，并在指定时长后打印出经过的时间
     *
     * @param context       上下文
     * @param text          显示文本
     * @param durationMills 显示时长 毫秒
     */
    public static void showToastAndLogDuration(Context context, String text, final int durationMills) {
        final Toast finalToast = Toast.makeText(context, text, Toast.LENGTH_LONG);

        // Taken before show, so the logged time runs from just before the toast appeared.
        final long start = System.currentTimeMillis();

        finalToast.show();

        final Handler handler = new Handler();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(durationMills);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Measures the sleep plus the thread's start-up delay, not how long the toast
                // actually stayed on screen.
                long duration = System.currentTimeMillis() - start;
                Log.i("ToastUtil", "------>>>显示的时间为：" + duration);
            }
        };

        new Thread(runnable).start();
    }

}
