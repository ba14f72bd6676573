/*
 * Resets a forgotten password through phone verification. The captcha button sends the trimmed
 * phone number to "api/v1/sms/sendsms" with code_type "2". The confirm button validates the input
 * in a fixed order, stops at the first failure with a centred long toast, and then sends phone,
 * phone_code and password to "api/v1/login/forgetpassword". Both requests go through the same
 * PasswordPresenter. The eye icon toggles whether the password field shows plain text, and isOpen
 * tracks that state.
 */
package com.quabelia.app.ui.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.PasswordPresenter;
import com.test.PasswordResetCallback;
import com.test.PhoneUtils;

import java.util.HashMap;

/**
 * 找回密码
 */
public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    public Button captchaButton;
    public Button confirmButton;
    public EditText phoneEdit;
    public EditText passwordEdit;
    public EditText captchaEdit;
    public EditText confirmPasswordEdit;

    /**
     * True while the password field shows plain text. It starts false to match the closed-eye icon
     * set in initView.
     */
    private boolean isOpen = false;
    public ImageView eyeImage;
    public ImageView backImage;


    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {return createPasswordModel();
    }

    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.find_password;
    }

    @Override
    public void initView() {
        phoneEdit = (EditText) findViewById(R.id.edittext_number2);
        passwordEdit = (EditText) findViewById(R.id.edittext_passqord2);
        captchaEdit = (EditText) findViewById(R.id.capt2);
        confirmPasswordEdit = (EditText) findViewById(R.id.tel2);

        captchaButton = (Button) findViewById(R.id.get_captcha);
        confirmButton = (Button) findViewById(R.id.confirm_success);

        eyeImage = (ImageView) findViewById(R.id.login_show_eyes);
        // The closed-eye icon matches isOpen being false at the start.
        eyeImage.setBackgroundResource(R.mipmap.eyes);

        backImage = (ImageView) findViewById(R.id.left_back);

        fixTitlePadding(findViewById(R.id.linearlayout2));
    }

    @Override
    public void initData() {
        backImage.setOnClickListener(this);
        captchaButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        eyeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;

            case R.id.confirm_success:
                // All four inputs are trimmed, so leading and trailing spaces never count toward
                // the length or the comparisons below.
                String phone = phoneEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                String confirmPassword = confirmPasswordEdit.getText().toString().trim();
                String captcha = captchaEdit.getText().toString().trim();
                // The checks run in order: phone format, password length, captcha length, then the
                // confirmation match. Only the first failure is reported.
                if (!PhoneUtils.isPhoneNumber(phone)) {
                    Toast toast = Toast.makeText(MyApplication.instance, "手机号格式不正确", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // The length is counted after trimming. "abc123" (6 characters) passes, while
                // "abc12" (5) and "abc1234567890" (13) show the toast.
                if (password.equals("") || password.length() < 6 || password.length() > 12) {
                    Toast toast = Toast.makeText(MyApplication.instance, "请输入6到12位的密码", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // Only the character count is tested here. "12ab" has four characters and passes.
                if (captcha.length() != 4) {
                    Toast toast = Toast.makeText(MyApplication.instance, "请输入四位数字验证码", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // Both values are trimmed, so "abc123 " and "abc123" count as matching.
                if (confirmPassword!=null&&!confirmPassword.equals(password)) {
                    Toast toast = Toast.makeText(MyApplication.instance, "两次密码输入不一致", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                HashMap<String, String> resetParams = new HashMap<>();
                resetParams.put("phone", phone);
                resetParams.put("phone_code", captcha);
                // The confirmation value is sent as "password"; by this point it equals the
                // password field's value.
                resetParams.put("password", confirmPassword);
                ((PasswordPresenter) presenter).request(resetParams, "api/v1/login/forgetpassword");
                break;

            case R.id.login_show_eyes:
                if (isOpen) {//如果我们设置了显示密码
                    // PasswordTransformationMethod masks the text, and
                    // HideReturnsTransformationMethod shows it as typed.
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeImage.setBackgroundResource(R.mipmap.eyes);
                } else {//没有显示密码，切换为显示密码
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeImage.setBackgroundResource(R.mipmap.open_eyes);
                }
                // Puts the cursor back at the end of the text after the transformation changes,
                // then flips the flag to match the icon just set.
                passwordEdit.setSelection(passwordEdit.getText().length());
                isOpen = !isOpen;
                break;

            case R.id.get_captcha:
                // Only emptiness is checked before sending, unlike the format check used on
                // confirm.
                String verification_phone = phoneEdit.getText().toString().trim();
                if (verification_phone.equals("")){
                    Toast toast = Toast.makeText(MyApplication.instance, "手机号不得为空", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", verification_phone);
                params.put("code_type", "2");
                ((PasswordPresenter) presenter).request(params, "api/v1/sms/sendsms");
                break;
        }
    }

    /**
     * Factory hooks behind createPresenter and createModel. The casts in onClick depend on these
     * types.
     */
    protected PasswordPresenter makePresenter() {
        return new PasswordPresenter(this);
    }

    protected PasswordResetCallback createPasswordModel() {
        return new PasswordResetCallback(this);
    }

}
