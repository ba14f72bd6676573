/*
 * Does the same SMS countdown, registration and privacy handling as the advertiser variant, but
 * for RegisterCompanyFragment. It also closes the fragment's loading dialog on every register
 * response and logs its cscode. showLevelPicker builds an option picker for the shop level, and
 * its selection callback writes the chosen member level into jobTypeView. onDetach cancels the
 * countdown so its ticks stop reaching the view.
 */
package com.test;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.fragment.RegisterCompanyFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class  RegisterCompanyPresenter extends BasePresenter3<RegisterCompanyFragment> {
    public RegisterCompanyPresenter(RegisterCompanyFragment registerFragment) {

        super(registerFragment);

    }

    @Override
    public void onDetach() {
        // The timer is cancelled and cleared so its tick callbacks no longer reach the captcha
        // button.
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
    }

    public void parsePrivacy(BaseCallBackBean callBackBean){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonUtil.toJson(callBackBean.data));
            // Only privacy_clause is kept on the fragment; a parse failure leaves the old value.
            viewRef.get().privacyClause = jsonObject.optString("privacy_clause");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSuccess(String url, BaseCallBackBean callBackBean) {
        if ("api/v1/sms/sendsms".equals(url)) {
            // A fresh timer replaces the field on each successful send, so onDetach cancels the
            // newest timer.
            smsTimer = new SmsCountDownTimer(60000,1000);
            smsTimer.setCountdownListener(new SmsCountDownTimer.CountdownListener() {
                @Override
                public void onTick(long millisLeft) {
                    try {
                        // millisLeft is divided by 1000 with integer division; 30500 ms shows 30.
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
            Log.i("cscode",""+callBackBean.cscode);
            // The dialog closes for every register response, before cscode is checked.
            viewRef.get().loadingDialog.dismiss();
            // The cscodes map to the same toasts as the advertiser form; only 0 can lead on to
            // login.
            if(callBackBean.cscode == 10001){
                ToastUtil.showToastAndLogDuration(MyApplication.instance,"该手机号已经被注册",1000);
            }else if(callBackBean.cscode == 0){
                try {
                    JSONObject json = new JSONObject(JsonUtil.toJson(callBackBean.data) );
                    String token= json.optString("token");
                    // With a success code but no token, the server's msg is shown and the user
                    // stays on the form.
                    if(token==null||token.equals("")){
                        Toast.makeText(MyApplication.instance, callBackBean.msg, Toast.LENGTH_LONG).show();
                    }else{
                        // The user data is saved and firstLaunch set before IndexActivity starts,
                        // then the host activity finishes.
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
        if ("api/v1/sms/sendsms".equals(url)) {
            Toast.makeText(MyApplication.instance, error.getMessage(), Toast.LENGTH_SHORT).show();
        }else if ("api/v1/user/register".equals(url)){
            // The register failure also closes the loading dialog; sendsms and about failures only
            // toast.
            viewRef.get().loadingDialog.dismiss();
            Toast.makeText(MyApplication.instance, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        else if (url.equals("api/v1/Appabout/about")) {
            Toast.makeText(MyApplication.instance, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinish() {

    }
    public void showLevelPicker(){
        // The picker is built and stored in the fragment's jobPicker but not shown here. Its
        // options are set elsewhere, and it starts on the first option and can be cancelled by an
        // outside touch.
        viewRef.get().jobPicker = new OptionPicker.OptionPickerBuilder(viewRef.get().getContext(),this::onLevelSelected)
                .setSelectedOption(0)
                .setOutSideCancelable(true)
                .setSubmitColor(viewRef.get().getResources().getColor(R.color.theme_color))
                .setCancelColor(viewRef.get().getResources().getColor(R.color.color_010101))
                .setTitleBgColor(viewRef.get().getResources().getColor(R.color.background_color))
                .setButtonTextSize(15)
                .setTitleSize(14)
                .setContentTextSize(17)
                .setTitleText("商铺级别")
                .setTitleColor(viewRef.get().getResources().getColor(R.color.color_010101))
                .build();
    }

    private void onLevelSelected(int op1, int op2, int op3, View v){
        // The fragment's presenter must be a RegisterCompanyFragmentPresenter. op1 indexes
        // memberLevels, so the picker's options must be in that list's order. op2 and op3 are
        // ignored.
        viewRef.get().jobTypeView.setText(((RegisterCompanyFragmentPresenter) viewRef.get().presenter).memberLevels.get(op1));
    }
    /**
     * The countdown for the SMS button; null when none has started or after onDetach.
     */
    public SmsCountDownTimer smsTimer;
}
