/*
 * Builds the personal sign-up form and sends its captcha and registration requests through the
 * presenter. initView binds the inputs and masks the password. initListener routes clicks to
 * onClick and stores focus flags that a keyboard observer reads to scroll the focused input into
 * view while the keyboard is up. The register click checks phone format, password length, captcha
 * length and agreement in that order before posting to api/v1/user/register.
 */
package com.quabelia.app.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.TermsService;
import com.test.KeyboardHeightObserver;
import com.test.PhoneUtils;
import com.test.RegisterPersonalFragmentPresenter;
import com.test.RegisterPersonalPresenter;
import com.test.ScreenUtil;

import java.util.HashMap;

/**
 * 个人用户注册
 */
public class RegisterPersonalFragment extends BaseFragment implements View.OnClickListener {

    public CheckBox agreeCheckBox;
    public Button registerButton, captchaButton;
    public EditText phoneEdit, passwordEdit, capt, tel;
    public TextView tvUserRulePresenter;
    public ImageView login_show_eyes;
    /**
     * Starts false to match the masked password set in initView, so the first eye tap reveals the
     * text.
     */
    private boolean passwordVisible = false;
    /**
     * agreeFlag stays null until the checkbox is toggled or a register attempt passes the
     * agreement check.
     */
    public String phoneText, passwordText, privacyClause, agreeFlag;
    public ScrollView scrollView;
    public LinearLayout llUserRulePresenter;

    @Override
    public Object createPresenter() {
        // A subclass may override newPresenter, but onClick casts presenter to
        // RegisterPersonalFragmentPresenter, so the override must return that type.
        return newPresenter();
    }

    @Override
    public Object createModel() {
        // newModel can be overridden the same way; whatever it returns becomes the model.
        return newModel();
    }

    protected RegisterPersonalFragmentPresenter newPresenter() {
        return new RegisterPersonalFragmentPresenter(this);
    }

    protected RegisterPersonalPresenter newModel() {
        return new RegisterPersonalPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_personal;
    }

    @Override
    public void initView() {
        phoneEdit = rootView.findViewById(R.id.edittext_number1);
        passwordEdit = rootView.findViewById(R.id.edittext_passqord1);
        scrollView = rootView.findViewById(R.id.scroll_view_register);
        llUserRulePresenter = rootView.findViewById(R.id.ll_user_rule_presenter);
        capt = rootView.findViewById(R.id.capt1);
        captchaButton = rootView.findViewById(R.id.get_captcha1);
        registerButton = rootView.findViewById(R.id.register_textview1);
        tel = rootView.findViewById(R.id.tel1);
        agreeCheckBox = rootView.findViewById(R.id.checked);
        tvUserRulePresenter = rootView.findViewById(R.id.tv_user_rule);
        login_show_eyes = rootView.findViewById(R.id.login_show_eyes);
        login_show_eyes.setBackgroundResource(R.mipmap.eyes);
        passwordEdit.setTypeface(Typeface.DEFAULT);
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());

    }

    @Override
    public void initListener() {
        // Every view registered here routes to onClick, which dispatches on its id.
        captchaButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        tvUserRulePresenter.setOnClickListener(this);
        login_show_eyes.setOnClickListener(this);

        // Keyboard scroll touches
        phoneEdit.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChanged(v, hasFocus));
        // Each input records only its own flag. The scroll position is then chosen from these
        // flags whenever focus changes or the keyboard appears.
        passwordEdit.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));
        tel.setOnFocusChangeListener((v, hasFocus) -> onRecommenderFocusChanged(v, hasFocus));
        capt.setOnFocusChangeListener((v, hasFocus) -> onCaptchaFocusChanged(v, hasFocus));

        // The keyboard height becomes bottom padding on llUserRulePresenter while the keyboard is
        // up, and the padding is reset to zero on hide.
        new KeyboardHeightObserver(rootView).setKeyboardListener(new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(final int keyboardHeight) {
                keyboardShown = true;
                llUserRulePresenter.setPadding(0, 0, 0, keyboardHeight);
                // Waits 200 ms so the padding change has been laid out before scrolling; otherwise
                // the old content height would still apply.
                new Handler().postDelayed(() -> scrollAfterShow(), 200);
            }

            private void scrollAfterShow() {
                scrollToFocusedField();
            }

            @Override
            public void onKeyboardHidden() {
                // After this, focus changes only update flags until the keyboard shows again.
                keyboardShown = false;
                llUserRulePresenter.setPadding(0, 0, 0, 0);
            }
        });
    }

    /**
     * Shared by the focus listeners and the keyboard callbacks; scrollToFocusedField acts only
     * while keyboardShown is true.
     */
    boolean keyboardShown = false;
    boolean phoneFocused = false;
    boolean passwordFocused = false;
    boolean recommenderFocused = false;
    boolean captchaFocused = false;

    /**
     * A focus gain before the keyboard appears is remembered here and acted on by the delayed
     * scroll after the keyboard shows.
     */
    private void onPhoneFocusChanged(View v, boolean hasFocus) {
        phoneFocused = hasFocus;
        scrollToFocusedField();
    }

    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        passwordFocused = hasFocus;
        scrollToFocusedField();
    }

    private void onRecommenderFocusChanged(View v, boolean hasFocus) {
        recommenderFocused = hasFocus;
        scrollToFocusedField();
    }

    private void onCaptchaFocusChanged(View v, boolean hasFocus) {
        captchaFocused = hasFocus;
        scrollToFocusedField();
    }

    /**
     * Targets are top for phone, 50 dp for password, 115 dp for tel and 180 dp for capt, converted
     * through ScreenUtil.dpToPx. Phone is tested first, so it wins if several flags are set; with
     * none set, nothing scrolls.
     */
    public void scrollToFocusedField() {
        if (!keyboardShown) return;
        if (phoneFocused) {
            scrollView.smoothScrollTo(0, 0);
        } else if (passwordFocused) {
            scrollView.smoothScrollTo(0, ScreenUtil.dpToPx(50.0));
        } else if (recommenderFocused) {
            scrollView.smoothScrollTo(0, ScreenUtil.dpToPx(115.0));
        } else if (captchaFocused) {
            scrollView.smoothScrollTo(0, ScreenUtil.dpToPx(180.0));
        }
    }

    @Override
    public void initData() {
        // Unchecked before the listener exists, so the reset itself does not set agreeFlag.
        agreeCheckBox.setChecked(false);

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked gives "1" and unchecked "2"; the register path only sends "1".
                if (agreeCheckBox.isChecked()) {
                    agreeFlag = "1";

                } else {
                    agreeFlag = "2";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.login_show_eyes:
                if (passwordVisible) {
                    //隐藏密码
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    login_show_eyes.setBackgroundResource(R.mipmap.eyes);
                } else {
                    //显示密码
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    login_show_eyes.setBackgroundResource(R.mipmap.open_eyes);
                }
                // Keeps the cursor at the end of the text after the swap; the flag flips last, so
                // the next tap takes the other branch.
                passwordEdit.setSelection(passwordEdit.getText().length());
                passwordVisible = !passwordVisible;
                break;

            case R.id.get_captcha1:

                String phone = phoneEdit.getText().toString().trim();

                // Only an empty phone is refused here; format is checked only on register.
                if (phone.equals("")) {
                    Toast.makeText(MyApplication.instance, "手机号不得为空", Toast.LENGTH_SHORT).show();
                } else {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    params.put("code_type", "1");

                    ((RegisterPersonalFragmentPresenter) presenter).request(params, "api/v1/sms/sendsms");
                }
                break;

            case R.id.register_textview1:

                // Validation order is phone format, password length, captcha length, then
                // agreement; only the first failure is reported, and the request goes out only
                // when all of them pass.
                phoneText = phoneEdit.getText().toString().trim();
                passwordText = passwordEdit.getText().toString().trim();
                String captcha = capt.getText().toString().trim();
                String yaoqingma1 = tel.getText().toString().trim();
                // A blank tel field is sent as a null recommender_code.
                if (yaoqingma1.equals("")) {
                    yaoqingma1 = null;
                }

                //手机号码校验
                if (PhoneUtils.isPhoneNumber(phoneText)) {

                    // The trimmed password must be 6 to 12 characters: 5 or 13 characters fail, 6
                    // through 12 pass.
                    if (passwordText.equals("") || passwordText.length() < 6 || passwordText.length() > 12) {
                        Toast.makeText(MyApplication.instance, "请输入6到12位的密码", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any exactly four characters pass, for example "ab12"; the digits are not
                        // checked.
                        if (captcha.length() != 4) {
                            Toast.makeText(MyApplication.instance, "请输入四位数字验证码", Toast.LENGTH_SHORT).show();
                        } else {

                            // agreeFlag is set to "1" here as well, so it is sent even if the box
                            // was never toggled after initData.
                            if (agreeCheckBox.isChecked()) {

                                agreeFlag = "1";

                                // 请求注册
                                HashMap<String, String> params = new HashMap<>();
                                params.put("phone", phoneText);
                                params.put("password", passwordText);
                                params.put("phone_code", captcha);
                                // type "0" distinguishes this request from the partner form's "2";
                                // system_id is fixed at "0".
                                params.put("type", "0");
                                params.put("system_id", "0");
                                params.put("recommender_code", yaoqingma1);
                                params.put("agree", agreeFlag);

                                ((RegisterPersonalFragmentPresenter) presenter).request(params, "api/v1/user/register");
                            } else {
                                Toast.makeText(MyApplication.instance, "请同意服务条款", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(MyApplication.instance, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_user_rule:
                Intent termIntent1 = new Intent(MyApplication.instance, TermsService.class);
                startActivity(termIntent1);
                break;
        }
    }

}
