/*
 * Handles the network results of a personal registration fragment, keyed by API path. A successful
 * SMS request starts a one-minute countdown that drives the fragment's captcha button. A
 * successful registration with a token caches the user and moves to IndexActivity, while error
 * codes map to fixed toasts. The about response fills the fragment's privacyClause. The countdown
 * is the presenter's only shared state, and onDetach tears it down.
 */
package com.test;

import android.content.Intent;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.fragment.RegisterPersonalFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPersonalPresenter extends BasePresenter3<RegisterPersonalFragment> {
    /**
     * Holds the running countdown from the latest successful SMS request; it is reset to null in
     * onDetach.
     */
    public SmsCountDownTimer countDownTimer;

    public RegisterPersonalPresenter(RegisterPersonalFragment activity) {
        super(activity);
    }

    @Override
    public void onDetach() {
        // This stops countdown callbacks from reaching the fragment's button once the presenter is
        // detached.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    //隐私条款
    public void loadPrivacyClause(BaseCallBackBean data){
        try {
            // The decoded text must be a JSON object; otherwise the exception is printed and
            // privacyClause keeps its earlier value.
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(data.data));

            activityRef.get().privacyClause = jsonObject.optString("privacy_clause");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param api 请求的api
     *  @param data 接口数据
     */
    @Override
    public void onRequestSuccess(String api, BaseCallBackBean data) {
        if ("api/v1/sms/sendsms".equals(api)) {
            // The countdown lasts 60 s and ticks every 1 s, so the button label counts down from
            // about 59 to 0.
            countDownTimer = new SmsCountDownTimer(60 * 1000, 1 * 1000);
            countDownTimer.setCountdownListener(new SmsCountDownTimer.CountdownListener() {
                @Override
                public void onFinish() {
                    try {
                        // On finish, the button is re-enabled so another code can be requested.
                        activityRef.get().captchaButton.setText("获取验证码");
                        activityRef.get().captchaButton.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Seconds left are truncated, for example 30,900 ms shows 30. Disabling on
                        // each tick keeps the button locked for the whole minute.
                        activityRef.get().captchaButton.setText(millisUntilFinished / 1000 + "秒后再发");
                        activityRef.get().captchaButton.setEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            countDownTimer.start();
        } else if ("api/v1/user/register".equals(api)) {
            // Code 10001 gets a short toast; codes 1 to 5 use ToastUtil; codes outside these and 0
            // produce no feedback.
            if (data.cscode == 10001) {
                Toast.makeText(MyApplication.instance, "该手机号已经被注册", Toast.LENGTH_SHORT).show();
            }

            else if (data.cscode == 0) {
                try {
                    JSONObject o = new JSONObject(JsonUtil.decode(data.data));
                    // A missing token comes back as an empty string, which routes to the server
                    // msg toast.
                    String userToken = o.optString("token");
                    // 判断是否返回了 token
                    if (userToken != null && !userToken.equals("")) {
                        // The user data is stored and the firstLaunch flag is raised before
                        // navigation, so both are in place when IndexActivity starts.
                        UserCacheManager.saveUserData(o);

                        // 首次登录
                        MyApplication.firstLaunch = true;

                        // 跳转主页
                        Intent intent = new Intent(MyApplication.instance, IndexActivity.class);

                        activityRef.get().startActivity(intent);

                        // Finishing the host activity removes the registration screen from the
                        // back stack.
                        activityRef.get().getActivity().finish();
                    } else {
                        Toast.makeText(MyApplication.instance, data.msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Parse failures on the success path are printed only.
                    e.printStackTrace();
                }
            }
            else if(data.cscode == 1){
                ToastUtil.showToastAndLogDuration(MyApplication.instance, "推荐人不存在", 1000);
            }
            else if(data.cscode == 2){
                ToastUtil.showToastAndLogDuration(MyApplication.instance, "注册失败！", 1000);
            }
            else if(data.cscode == 3){
                ToastUtil.showToastAndLogDuration(MyApplication.instance, "该手机号已经注册过", 1000);
            }
            else if(data.cscode == 4){
                ToastUtil.showToastAndLogDuration(MyApplication.instance, "验证码错误！", 1000);
            }
            else if(data.cscode == 5){
                ToastUtil.showToastAndLogDuration(MyApplication.instance, "验证码已使用过，请重新获取", 1000);
            }
        }

        else if (api.equals("api/v1/Appabout/about")) {
            loadPrivacyClause(data);
        }
    }

    /**
     * @param throwable 错误
     * @param code 错误码
     * @param api 请求的api
     */
    @Override
    public void onRequestFailure(Throwable throwable, int code, String api) {
        // For the three known APIs, the throwable's message is shown as a short toast; the code
        // argument is not used.
        if ("api/v1/sms/sendsms".equals(api)) {
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }

        else if ("api/v1/user/register".equals(api)) {
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
        else if(api.equals("api/v1/Appabout/about")){
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
