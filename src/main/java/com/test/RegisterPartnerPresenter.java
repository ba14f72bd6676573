/*
 * Drives a registration fragment from its network callbacks. onRequestSuccess and onRequestFailure
 * branch on the API path string and handle three requests: the SMS code request, account
 * registration and the about/privacy fetch. A successful SMS request starts a 60-second countdown,
 * and its listener rewrites the fragment's captcha button. onDetach cancels that countdown, so
 * countDownTimer is the only state the presenter keeps between calls. A registration that returns
 * a token saves the user and opens IndexActivity. showJobPicker builds an option picker on the
 * fragment and routes its selection to onJobSelected.
 */
package com.test;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.fragment.RegisterPartnerFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPartnerPresenter extends BasePresenter3<RegisterPartnerFragment> {

    /**
     * Assigned on each successful SMS request and cleared by onDetach; it stays null until a code
     * has been requested.
     */
    public SmsCountDownTimer countDownTimer;

    public RegisterPartnerPresenter(RegisterPartnerFragment activity) {
        super(activity);
    }

    @Override
    public void onDetach() {
        // Cancelling here stops the countdown from writing to the captcha button after detach, and
        // nulling it turns a second onDetach into a no-op.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 获取隐私条款
     *
     * @param data 接口数据
     */
    public void loadPrivacyClause(BaseCallBackBean data) {
        try {
            // The payload goes through JsonUtil.decode and must then parse as a JSON object. Any
            // failure is only printed and leaves privacyClause unchanged.
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(data.data));
            // optString yields an empty string when privacy_clause is absent, so the field is
            // never set to null here.
            activityRef.get().privacyClause = jsonObject.optString("privacy_clause");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param api 请求的api
     * @param data 接口数据
     */
    @Override
    public void onRequestSuccess(String api, BaseCallBackBean data) {
        if ("api/v1/sms/sendsms".equals(api)) {
            // The countdown runs 60,000 ms in total with a 1,000 ms step, giving one onTick per
            // second for a minute.
            countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
            countDownTimer.setCountdownListener(new SmsCountDownTimer.CountdownListener() {
                @Override
                public void onFinish() {
                    try {
                        // When the countdown ends, the button gets its request label back and
                        // accepts taps again.
                        activityRef.get().captchaButton.setText("获取验证码");
                        activityRef.get().captchaButton.setEnabled(true);
                    } catch (Exception e) {
                        // An exception while touching the button is printed and ignored, so the
                        // countdown callback itself never throws.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Integer division drops the remainder, so 59,400 ms left shows as 59; the
                        // button is disabled again on every tick.
                        activityRef.get().captchaButton.setText(millisUntilFinished / 1000 + "秒后再发");
                        activityRef.get().captchaButton.setEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            countDownTimer.start();
        } else if ("api/v1/user/register".equals(api)) {
            // cscode selects the outcome. Codes 10001 and 1 to 5 each show a fixed message, 0 is
            // the success path, and any other value shows nothing.
            if (data.cscode == 10001) {
                Toast.makeText(MyApplication.instance, "该手机号已经被注册", Toast.LENGTH_LONG).show();
            }
            else  if (data.cscode == 0) {
                try {
                    JSONObject o = new JSONObject(JsonUtil.decode(data.data));
                    // optString returns an empty string for a missing token, which takes the else
                    // branch and shows the server's msg instead.
                    String userToken = o.optString("token");
                    // 判断是否返回了 token
                    if (userToken != null && !userToken.equals("")) {
                        // The user data is saved and firstLaunch is set before IndexActivity
                        // starts. The host activity is then finished so that Back does not return
                        // to registration.
                        UserCacheManager.saveUserData(o);
                        // 首次登录
                        MyApplication.firstLaunch = true;
                        // 跳转主页
                        Intent intent = new Intent(MyApplication.instance, IndexActivity.class);
                        activityRef.get().startActivity(intent);
                        activityRef.get().getActivity().finish();
                    } else {
                        Toast.makeText(MyApplication.instance, data.msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A decoded payload that is not a JSON object is only printed; the user sees
                    // no message.
                    e.printStackTrace();
                }
            }
            else if(data.cscode == 1){
                // Codes 1 to 5 go through ToastUtil with a duration argument of 1000 instead of a
                // plain Toast.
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
        } else if (api.equals("api/v1/Appabout/about")) {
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
        // Each handled failure shows the throwable's message as a long toast. The code argument is
        // ignored, and unknown API paths are dropped.
        if ("api/v1/sms/sendsms".equals(api)) {
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        } else if ("api/v1/user/register".equals(api)) {
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        } else if (api.equals("api/v1/Appabout/about")) {
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 打开工作类型选择器
     */
    public void showJobPicker() {
        // 创建选择器对象
        activityRef.get().workTypePicker = new OptionPicker.OptionPickerBuilder(
                activityRef.get().getContext(),
                (options1, option2, options3, v) -> onJobSelected(options1, option2, options3, v))
                // 设置默认选中项
                .setSelectedIndex(0)
                // 允许循环滚动
                .setCyclic(true)
                // 设置主题色
                .setThemeColor(activityRef.get().getResources().getColor(R.color.theme_color))
                // 设置选项文字颜色
                .setTextColor(activityRef.get().getResources().getColor(R.color.color_010101))
                // 设置弹框背景色
                .setBackgroundColor(activityRef.get().getResources().getColor(R.color.background_color))
                //设置内容文本大小
                .setContentTextSize(15)
                //设置取消文本大小
                .setCancelTextSize(14)
                //设置标题文本大小
                .setTitleTextSize(17)
                //设置标题文本
                .setTitleText("工作性质")
                .setTitleColor(activityRef.get().getResources().getColor(R.color.color_010101))
                .build();
    }
    /**
     * 工种选择回调
     *
     * @param options1 工种
     * @param view    数据视图
     */
    private void onJobSelected(int options1, int option2, int options3, View view) {
        // Called by the picker that showJobPicker builds. Only options1 is used, as an index into
        // workTypes on the fragment's presenter. That presenter must be a
        // RegisterPartnerFragmentPresenter, or the cast throws ClassCastException.
        activityRef.get().workTypeView.setText(((RegisterPartnerFragmentPresenter) activityRef.get().presenter).workTypes.get(options1));
    }
}
