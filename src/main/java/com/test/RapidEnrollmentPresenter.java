/*
 * Handles a quick sign-up and login screen. When an SMS code is sent, it starts a 60-second
 * countdown on the activity's code button. When the login response arrives, it saves the user data
 * and opens the index screen. countDownTimer is shared by the SMS branch, the login branch and
 * onDetach, and each of them cancels it. Responses and errors are told apart by their request
 * path.
 */
package com.test;

import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.RapidEnrollmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RapidEnrollmentPresenter extends BasePresenter2<RapidEnrollmentActivity> {
    /**
     * Created only after an SMS send reaches onSuccess and null until then, so login checks for
     * null before cancelling it.
     */
    public SmsCountDownTimer countDownTimer;

    public RapidEnrollmentPresenter(RapidEnrollmentActivity activity) {
        super(activity);
    }

    @Override
    public void onDetach() {
        // If no code was ever requested, the timer is null; the NullPointerException that cancel
        // then throws is caught and logged here.
        try {
            countDownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求回调处理
     */
    @Override
    public void onSuccess(String method, BaseCallBackBean bean) {
        if ("api/v1/sms/sendsms".equals(method)) {
            // The server message is shown centered for every SMS response before the countdown
            // starts.
            Toast toast = Toast.makeText(MyApplication.instance, bean.msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            try {
                // Runs 60000 ms in total with 1000 ms ticks. The remaining time is shown in whole
                // seconds, so 59500 ms displays as 59.
                countDownTimer = new SmsCountDownTimer(60000L, 1000L);
                //带参数的构造函数，此参数为总时间，到计时完毕需要的时间，单位是ms
                countDownTimer.setCountdownListener(new SmsCountDownTimer.CountdownListener() {
                    @Override
                    public void onFinish() {
                        // When the countdown ends, the original button text comes back and the
                        // button is enabled again.
                        activityRef.get().getCodeButton.setText("获取验证码");
                        activityRef.get().getCodeButton.setEnabled(true);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        activityRef.get().getCodeButton.setText(millisUntilFinished / 1000 + "秒后再发");
                        // The button stays disabled on every tick, so no new code can be requested
                        // during the countdown.
                        activityRef.get().getCodeButton.setEnabled(false);
                    }
                });
                //开始倒计时
                countDownTimer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("api/v1/login/login".equals(method)) {//登录
            activityRef.get().loadingDialog.dismiss();
            // cscode 0 alone does not complete the login: the "token" in data must also be
            // non-empty. Otherwise the server message is shown and the screen stays open.
            if (bean.cscode == 0) {
                try {
                    JSONObject obdata = new JSONObject(JsonUtil.toJson(bean.data));
                    String token = obdata.optString("token");
                    activityRef.get().loadingDialog.dismiss();
                    if (token == null || token.equals("")) {
                        Toast toast = Toast.makeText(MyApplication.instance, bean.msg, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        // Caches the whole data object as user data and sets the first-launch flag
                        // before opening the index activity.
                        UserCacheManager.saveUserData(obdata);
                        MyApplication.firstLaunch = true;
                        Intent intent = new Intent(MyApplication.instance, IndexActivity.class);
                        activityRef.get().startActivity(intent);
                        //清除取消定时服务
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Finishing after startActivity removes this screen from the back stack.
                        activityRef.get().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast toast = Toast.makeText(MyApplication.instance, bean.msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * 错误信息处理
     */
    @Override
    public void onError(Throwable e, int code, String method) {
        // SMS errors only show the message; login errors also dismiss the loading dialog first.
        if ("api/v1/sms/sendsms".equals(method)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        } else if ("api/v1/login/login".equals(method)) {
            activityRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), e.getMessage());
        }
    }
}
