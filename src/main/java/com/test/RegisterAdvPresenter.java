/*
 * Runs the SMS code, registration and privacy steps for RegisterAdvFragment. A successful sendsms
 * starts a countdown that keeps the captcha button disabled and shows the seconds left, then
 * restores it. register maps each cscode to a toast. Code 0 with a non-empty token saves the user
 * data, sets firstLaunch, opens IndexActivity and finishes the host activity. The about endpoint
 * stores the privacy clause on the fragment, and onDetach cancels the timer so no ticks reach a
 * detached view.
 */
package com.test;

import android.content.Intent;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.fragment.RegisterAdvFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAdvPresenter extends BasePresenter3<RegisterAdvFragment> {
    public RegisterAdvPresenter(RegisterAdvFragment registerFragment) {
        super(registerFragment);
    }

    @Override
    public void onDetach() {
        // The timer is cancelled and cleared so its callbacks stop touching the fragment's button.
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
    }

    public void parsePrivacy(BaseCallBackBean callBackBean){
        JSONObject jsonObject = null;
        try {
            // Only privacy_clause is read. A parse failure leaves the fragment's previous value as
            // it was.
            jsonObject = new JSONObject(JsonUtil.toJson(callBackBean.data));
            viewRef.get().privacyClause = jsonObject.optString("privacy_clause");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSuccess(String url, BaseCallBackBean callBackBean) {
        if ("api/v1/sms/sendsms".equals(url)) {
            // The new timer replaces the field, so onDetach cancels whichever timer started last.
            smsTimer = new SmsCountDownTimer(60000,1000);
            smsTimer.setCountdownListener(new SmsCountDownTimer.CountdownListener() {
                @Override
                public void onTick(long millisLeft) {
                    try {
                        // Integer division drops the remainder: 59999 ms left shows 59 before the
                        // wait text.
                        viewRef.get().captchaButton.setText(millisLeft/1000+"秒后再发");
                        viewRef.get().captchaButton.setEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFinish() {
                    try {
                        viewRef.get().captchaButton.setText("获取验证码");
                        viewRef.get().captchaButton.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            smsTimer.start();
        }else if ("api/v1/user/register".equals(url)){
            // Each cscode maps to a toast: 10001 and 3 mean the phone is already registered, 1
            // means no referrer, 2 means registration failed, 4 means a wrong code and 5 means a
            // used code. 0 is the only success path.
            if(callBackBean.cscode == 10001){
                Toast.makeText(MyApplication.instance,"该手机号已经被注册",Toast.LENGTH_SHORT).show();
            }else if(callBackBean.cscode == 0){
                try {
                    JSONObject json = new JSONObject(JsonUtil.toJson(callBackBean.data) );
                    String token= json.optString("token");
                    // A success code with no token still counts as a failure, and the server's msg
                    // is shown.
                    if(token==null||token.equals("")){
                        Toast.makeText(MyApplication.instance, callBackBean.msg, Toast.LENGTH_LONG).show();
                    }else{
                        // The user data is saved before IndexActivity starts, and the host
                        // activity finishes after the start call.
                        UserCacheManager.saveUserData(json);
                        MyApplication.firstLaunch = true;
                        Intent intent = new Intent(MyApplication.instance,IndexActivity.class);
                        viewRef.get().startActivity(intent);
                        viewRef.get().getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(callBackBean.cscode == 1){
                ToastUtil.showToastAndLogDuration(MyApplication.instance,"推荐人不存在",1000);
            }else if(callBackBean.cscode == 2){
                ToastUtil.showToastAndLogDuration(MyApplication.instance,"注册失败！",1000);
            }else if(callBackBean.cscode == 3){
                ToastUtil.showToastAndLogDuration(MyApplication.instance,"该手机号已经注册过",1000);
            }else if(callBackBean.cscode == 4){
                ToastUtil.showToastAndLogDuration(MyApplication.instance,"验证码错误！",1000);
            }else if(callBackBean.cscode == 5){
                ToastUtil.showToastAndLogDuration(MyApplication.instance,"验证码已使用过，请重新获取",1000);
            }
        }else if (url.equals("api/v1/Appabout/about")) {
            parsePrivacy(callBackBean);
        }
    }

    @Override
    public void onFailure(Throwable error, int code, String url) {
        // Each known endpoint's failure shows the error message as a short toast.
        if ("api/v1/sms/sendsms".equals(url)) {
            Toast.makeText(MyApplication.instance, error.getMessage(), Toast.LENGTH_SHORT).show();
        }else if ("api/v1/user/register".equals(url)){
            Toast.makeText(MyApplication.instance, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        else if (url.equals("api/v1/Appabout/about")) {
            Toast.makeText(MyApplication.instance, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinish() {

    }
    public SmsCountDownTimer smsTimer;
}
