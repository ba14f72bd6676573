/*
 * Handles the forgot-password screen's two requests: sending an SMS code and resetting the
 * password. A sent code starts a 60-second countdown that disables captchaButton until it ends. A
 * successful reset cancels that countdown and restarts the app at the login screen.
 */
package com.test;

import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.LoginRegisterActivity;
import com.quabelia.app.ui.activity.PasswordActivity;

public class PasswordResetCallback extends BasePresenter<PasswordActivity> {
    /**
     * Null until the first SMS reply succeeds; each later success replaces it with a new timer.
     */
    public SmsCountDownTimer countdownTimer;

    public PasswordResetCallback(PasswordActivity view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        // The try also absorbs the NullPointerException that occurs when no SMS was ever sent,
        // since countdownTimer is still null then.
        try {
            countdownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean data) {
        if ("api/v1/sms/sendsms".equals(url)) {
            Toast toast = Toast.makeText(MyApplication.instance, data.msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Ticks every 1000 ms over 60000 ms. A tick with 59000 ms left shows "59秒后再发" (resend
            // in 59 s), since 59000 / 1000 = 59.
            countdownTimer = new SmsCountDownTimer(60 * 1000, 1000);
            countdownTimer.setCountdownListener(new SmsCountDownTimer.CountdownListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    viewRef.get().captchaButton.setText(millisUntilFinished / 1000 + "秒后再发");
                    viewRef.get().captchaButton.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    viewRef.get().captchaButton.setText("获取验证码");
                    viewRef.get().captchaButton.setEnabled(true);
                }
            });
            countdownTimer.start();
        } else if ("api/v1/login/forgetpassword".equals(url)) {
            if (data.cscode == 0) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                Intent intent = new Intent(MyApplication.instance, LoginRegisterActivity.class);
                // NEW_TASK with CLEAR_TASK clears the existing task, so Back from the login screen
                // does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                viewRef.get().startActivity(intent);
                ToastUtil.showToastForDuration(MyApplication.instance, "密码重置成功", 1000);
            } else {
                Toast toast = Toast.makeText(MyApplication.instance, data.msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }
    }

    @Override
    public void onError(Throwable e, int code, String url) {
        if ("api/v1/sms/sendsms".equals(url)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        } else if ("api/v1/login/forgetpassword".equals(url)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }
}
