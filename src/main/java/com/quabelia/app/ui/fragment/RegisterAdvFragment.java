/*
 * Drives a registration form. initView binds the phone, password, captcha, referral and agreement
 * widgets, and initListener wires up clicks, focus changes and a keyboard-height observer.
 * initData resets the agreement box. The focus listeners and the keyboard listener share boolean
 * flags, which scrollToFocusedField reads to move the form to the active field while the keyboard
 * is up. onClick checks the inputs in a fixed order and, only when all pass, gives a parameter map
 * and endpoint path to the presenter's sendRequest; the captcha button sends a separate SMS
 * request carrying just the phone.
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
import com.test.RegisterAdvFragmentPresenter;
import com.test.RegisterAdvPresenter;
import com.test.ScreenUtil;

import java.util.HashMap;

public class RegisterAdvFragment extends BaseFragment implements View.OnClickListener {
    public String phoneText, passwordText, privacyClause;
    /**
     * Holds "1" when the agreement box is checked and "2" when it is unchecked; it stays null
     * until the box is first toggled or registration succeeds past the agreement check.
     */
    public String agreeState;
    public EditText phoneEdit, passwordEdit, captchaEdit, telEdit;
    public CheckBox agreeCheckBox;
    public Button registerButton, captchaButton;
    public TextView userRuleView;
    public ImageView eyeIcon;
    /**
     * Starts false to match the masked transformation set in initView, and flips after each
     * eye-icon click.
     */
    private boolean passwordVisible;
    public ScrollView scrollView;
    public LinearLayout rulePresenter;
    /**
     * Gates scrollToFocusedField: focus changes scroll the form only while the observer reports
     * the keyboard as shown.
     */
    boolean keyboardShown = false;
    /**
     * Each field flag is set only by its own focus listener, so if two are true at once, the check
     * order in scrollToFocusedField decides which field wins.
     */
    boolean phoneFocused = false;
    boolean passwordFocused = false;
    boolean telFocused = false;
    boolean captchaFocused = false;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    /**
     * Protected factories let a subclass supply other instances; both are built with this fragment
     * as their argument.
     */
    protected RegisterAdvFragmentPresenter makePresenter() {
        return new RegisterAdvFragmentPresenter(this);
    }

    protected RegisterAdvPresenter newModel() {
        return new RegisterAdvPresenter(this);
    }


    @Override
    public void initView() {


        // The closed-eye icon matches the initially masked password.
        eyeIcon = rootView.findViewById(R.id.login_show_eyes);
        eyeIcon.setBackgroundResource(R.mipmap.eyes);

        phoneEdit = rootView.findViewById(R.id.edittext_number4);
        passwordEdit = rootView.findViewById(R.id.edittext_passqord4);

        scrollView = rootView.findViewById(R.id.scroll_view_register);
        rulePresenter = rootView.findViewById(R.id.ll_user_rule_presenter);

        // The default typeface and a masked transformation are applied at start, consistent with
        // passwordVisible being false.
        passwordEdit.setTypeface(Typeface.DEFAULT);
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
        captchaEdit = (EditText) rootView.findViewById(R.id.capt1);
        captchaButton = (Button) rootView.findViewById(R.id.get_captcha1);
        registerButton = (Button) rootView.findViewById(R.id.register_textview1);
        telEdit = (EditText) rootView.findViewById(R.id.tel1);
        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.checked);
        userRuleView = (TextView) rootView.findViewById(R.id.tv_user_rule);
    }

    @Override
    public void initListener() {
        captchaButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        userRuleView.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);

        // Each lambda records its field's focus state and then tries to scroll, so gaining focus
        // while the keyboard is up moves the form at once.
        phoneEdit.setOnFocusChangeListener((view,hasFocus)->onPhoneFocus(view,hasFocus));
        passwordEdit.setOnFocusChangeListener((view,hasFocus)->onPasswordFocus(view,hasFocus));
        telEdit.setOnFocusChangeListener((view,hasFocus)->onTelFocus(view,hasFocus));
        captchaEdit.setOnFocusChangeListener((view,hasFocus)->onCaptchaFocus(view,hasFocus));

        KeyboardHeightObserver keyboardHeightObserver = new KeyboardHeightObserver(rootView);
        keyboardHeightObserver.setKeyboardListener(new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                keyboardShown = true;
                // Bottom padding equal to the keyboard height adds scrollable room, so the larger
                // offsets in scrollToFocusedField can be reached instead of being clamped to the
                // content's end.
                rulePresenter.setPadding(0, 0, 0, keyboardHeight);
                // The scroll runs 200 ms later rather than in this callback, after the padding
                // change has been requested.
                new Handler().postDelayed(()->{
                    scrollFields();
                },200);
            }

            private void scrollFields() {
                scrollToFocusedField();
            }

            @Override
            public void onKeyboardHidden() {
                // Clearing the flag stops later focus changes from scrolling, and the extra
                // padding is removed.
                keyboardShown = false;
                rulePresenter.setPadding(0, 0, 0, 0);
            }
        });
    }

    private void onPhoneFocus(View v,boolean isFocused){
        phoneFocused = isFocused;
        scrollToFocusedField();
    }

    private void onPasswordFocus(View v,boolean isFocused){
        passwordFocused = isFocused;
        scrollToFocusedField();
    }

    private void onTelFocus(View v,boolean isFocused){
        telFocused = isFocused;
        scrollToFocusedField();
    }

    private void onCaptchaFocus(View v,boolean isFocused){
        captchaFocused = isFocused;
        scrollToFocusedField();
    }

    // Keeps the focused field visible above the soft keyboard.
    public void scrollToFocusedField() {
        // Checks run in the order phone, password, tel, captcha. For example, with the keyboard up
        // and only the password focused, the view scrolls to dpToPx(50.0); the phone goes to the
        // top. With the keyboard hidden, nothing moves.
        if (keyboardShown) {
            if (phoneFocused) {
                scrollView.smoothScrollTo(0, 0);
            } else if (passwordFocused) {
                scrollView.smoothScrollTo(0, ScreenUtil.dpToPx(50.0));
            } else if (telFocused) {
                scrollView.smoothScrollTo(0,ScreenUtil.dpToPx(115.0));
            } else if (captchaFocused) {
                scrollView.smoothScrollTo(0,ScreenUtil.dpToPx(180.0));
            }
        }
    }

    @Override
    public void initData() {
        // The listener is attached after this call, so unchecking here fires no callback and
        // agreeState keeps its earlier value.
        agreeCheckBox.setChecked(false);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the box itself rather than isChecked; both give the same state.
                if (agreeCheckBox.isChecked()) {
                    agreeState = "1";
                } else {
                    agreeState = "2";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map;
        switch (v.getId()) {
            case R.id.tv_user_rule:
                // Opens TermsService using the application instance as the intent's context.
                Intent intent = new Intent(MyApplication.instance, TermsService.class);
                startActivity(intent);
                break;
            case R.id.login_show_eyes:
                // Swaps between the masked and the plain transformation and the matching icon, and
                // then flips the flag, so each click reverses the previous one.
                if (passwordVisible) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeIcon.setBackgroundResource(R.mipmap.eyes);
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeIcon.setBackgroundResource(R.mipmap.open_eyes);
                }
                // Puts the cursor back at the end of the text after the transformation swap.
                passwordEdit.setSelection(passwordEdit.getText().length());
                passwordVisible = !passwordVisible;
                break;
            case R.id.get_captcha1:
                // A blank or all-space phone shows a toast and sends nothing; otherwise the SMS
                // request goes out with code_type "1" and no format check.
                String phone = phoneEdit.getText().toString().trim();
                if (phone.equals("")) {
                    Toast.makeText(MyApplication.instance, "手机号不得为空", Toast.LENGTH_SHORT).show();
                } else {
                    map = new HashMap<>();
                    map.put("phone", phone);
                    map.put("code_type", "1");
                    ((RegisterAdvFragmentPresenter) presenter).sendRequest(map, "api/v1/sms/sendsms");
                }
                break;
            case R.id.register_textview1:
                // Trimmed values are kept in the public fields phoneText and passwordText.
                phoneText = phoneEdit.getText().toString().trim();
                passwordText = passwordEdit.getText().toString().trim();
                String captcha = captchaEdit.getText().toString().trim();
                String parent = telEdit.getText().toString().trim();
                // An empty referral field becomes null and is still put under recommender_code,
                // since HashMap accepts null values.
                if (parent.equals("")) {
                    parent = null;
                }
                // The checks stop at the first failure, each with its own toast: phone format,
                // then password length, then captcha length, then agreement.
                if (!PhoneUtils.isValid(phoneText)) {
                    Toast.makeText(MyApplication.instance, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    break;
                } else if (passwordText.equals("") || passwordText.length() < 6 || passwordText.length() > 12) {
                    Toast.makeText(MyApplication.instance, "请输入6到12位的密码", Toast.LENGTH_SHORT).show();
                    break;
                } else if (captcha.length() != 4) {
                    Toast.makeText(MyApplication.instance, "请输入四位数字验证码", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // An unchecked box aborts with a toast, so every request that is sent carries
                    // agree "1".
                    if (agreeCheckBox.isChecked()) {
                        agreeState = "1";
                    } else {
                        Toast.makeText(MyApplication.instance, "请同意服务条款", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Builds the register request with fixed type "4" and system_id "0" alongside
                    // the form values.
                    map = new HashMap<>();
                    map.put("phone", phoneText);
                    map.put("password", passwordText);
                    map.put("phone_code", captcha);
                    map.put("type", "4");
                    map.put("system_id", "0");
                    map.put("recommender_code", parent);
                    map.put("agree", agreeState);
                    ((RegisterAdvFragmentPresenter) presenter).sendRequest(map, "api/v1/user/register");
                    break;
                }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_adv;
    }

}
