package com.test;

import android.os.CountDownTimer;

/**
 * Countdown for the "send code again" button: forwards each tick and the end to its listener.
 */
public class SmsCountDownTimer extends CountDownTimer {

    public interface CountdownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private CountdownListener listener;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (listener != null) listener.onFinish();
    }
}
