/*
 * Lets a user change their password: the old password, a new password and its repeat are read from
 * three fields and checked locally in a fixed order. Only when every check passes are the old and
 * new values sent to the server through the inherited presenter. Each failed check shows one
 * centred long toast and stops. A back arrow closes the screen, and an eye icon toggles whether
 * the first new-password field shows its text, with isVisible tracking the state between taps.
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
import com.test.ClickGuard;
import com.test.ChangePasswordHelper;
import com.test.ChangePasswordPresenter;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 左上角返回
     */
    public ImageView mImageView;
    /**
     * Old password, new password and its repeat, read and trimmed when the confirm button is
     * tapped.
     */
    public EditText mEtOldPassword;
    public EditText mEtNewPassqord;
    public EditText mEtNewPassqord2;
    /**
     * 确定
     */
    public Button mConfirmSuccess;
    /**
     * 眼睛
     */
    public ImageView mLoginShowEyes;
    /**
     * 记录密码是否可见
     */
    private boolean isVisible;


    @Override
    public Object makePresenter() {
        return createHelper();
    }

    /**
     * Supplies the ChangePasswordPresenter through its factory, while makePresenter supplies the
     * helper; the confirm handler casts the inherited presenter field to ChangePasswordPresenter.
     */
    @Override
    public Object getModel() {
        return createPresenter();
    }

    protected ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter(this);
    }

    protected ChangePasswordHelper createHelper() {
        return new ChangePasswordHelper(this);
    }

    @Override
    public void initView() {
        mImageView = findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.linearlayout2));
        mEtOldPassword = findViewById(R.id.et_old_password);
        mEtNewPassqord = findViewById(R.id.et_new_passqord);
        mEtNewPassqord2 = findViewById(R.id.et_new_passqord2);
        mConfirmSuccess = findViewById(R.id.confirm_success);
        mLoginShowEyes = findViewById(R.id.login_show_eyes);
        // Starts with the closed-eye icon, matching isVisible being false so the new password
        // begins hidden.
        mLoginShowEyes.setBackgroundResource(R.mipmap.eyes);

    }

    /**
     * Every bound view gets this activity as its click listener, but only the back arrow, confirm
     * button and eye icon have cases in onClick, so taps on the three text fields reach the
     * default branch and do nothing.
     */
    @Override
    public void initData() {
        mImageView.setOnClickListener(this);
        mEtOldPassword.setOnClickListener(this);
        mEtNewPassqord.setOnClickListener(this);
        mEtNewPassqord2.setOnClickListener(this);
        mLoginShowEyes.setOnClickListener(this);
        mConfirmSuccess.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.confirm_success:
                // Each input is trimmed first, so leading or trailing spaces neither count toward
                // the length nor reach the server.
                String oldPasswod = mEtOldPassword.getText().toString().trim();
                String newPassword = mEtNewPassqord.getText().toString().trim();
                String newPassword2 = mEtNewPassqord2.getText().toString().trim();
                // Checks run old, new, repeat, match, then difference, and the first failure wins.
                // Length must be 6 to 12 inclusive after trimming: "abc" fails here, while
                // "abcdef" passes.
                if (oldPasswod.equals("") || oldPasswod.length() < 6 || oldPasswod.length() > 12) {
                    Toast toast = Toast.makeText(MyApplication.instance, "请输入6到12位的旧密码", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else if ((newPassword.equals("") || newPassword.length() < 6 || newPassword.length() > 12)) {
                    Toast toast = Toast.makeText(MyApplication.instance, "请输入6到12位的新密码", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else if ((newPassword2.equals("") || newPassword2.length() < 6 || newPassword2.length() > 12)) {
                    Toast toast = Toast.makeText(MyApplication.instance, "请再次输入6到12位的新密码", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else if (newPassword2 != null && !newPassword2.equals(newPassword)) {
                    Toast toast = Toast.makeText(MyApplication.instance, "两次输入密码不一致", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else if (oldPasswod.equals(newPassword)) {
                    Toast toast = Toast.makeText(MyApplication.instance, "新旧密码相同", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;


                } else {
                    // ClickGuard gates repeated taps; a refused tap returns silently with no toast
                    // and no request.
                    if (!ClickGuard.isClickAllowed()) {
                        return;
                    }
                    if (newPassword2.equals(newPassword)) {
                        Map<String, String> map = new HashMap<>();
                        // Only the old and new values are posted; the repeat is used solely for
                        // the local match check.
                        map.put("oldpassword", oldPasswod);
                        map.put("newpassword", newPassword);
                        ((ChangePasswordPresenter) presenter).request(map, "api/v1/login/set_update_password");

                    }
                }
                break;
            case R.id.login_show_eyes:
                if (isVisible) {//设置为不可见
                    // Only the first new-password field is toggled; the old-password and repeat
                    // fields keep whatever input mode the layout gives them.
                    mEtNewPassqord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mLoginShowEyes.setBackgroundResource(R.mipmap.eyes);
                } else {//设置为可见
                    mEtNewPassqord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mLoginShowEyes.setBackgroundResource(R.mipmap.open_eyes);
                }
                //光标置为字符串末尾
                mEtNewPassqord.setSelection(mEtNewPassqord.getText().length());
                //记录密码是否可见，方便下次选择
                isVisible = !isVisible;
                break;


            default:
                break;
        }
    }
}
