/*
 * Runs the login screen. It checks the phone format, a non-empty password and the agreement
 * checkbox, then sends the credentials through the presenter. loadData asks for the brand,
 * province, city and area init lists whenever UserCacheManager has no cache for them. The other
 * clickable views open related screens, and the eye icon toggles whether the password is shown in
 * plain text.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.LoadingDialog;
import com.test.LoginPresenter;
import com.test.PhoneUtils;
import com.test.BasePresenter2;
import com.test.UserCacheManager;

import java.util.HashMap;

public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {

    CheckBox agreeCheckBox;
    TextView userAgreementTv;
    TextView serviceTv;
    public TextView rapidEnrollmentTv;
    public TextView findPasswordTv;
    public Button loginBtn;
    public Button serviceBtn;
    public EditText phoneEt;
    public EditText passwordEt;
    public ImageView showPasswordIv;
    public LoadingDialog loadingDialog;
    /**
     * Starts false, which matches the closed-eye icon set in initView and the password field's
     * default masked input.
     */
    private boolean passwordVisible;

    /**
     * A plain BasePresenter2 becomes presenter and is used for every request. LoginPresenter
     * becomes model: it shows the loading dialog before login and handles the results.
     */
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }


    /**
     * onClick and loadData cast presenter to BasePresenter2, so an override must keep that type.
     */
    protected BasePresenter2<LoginRegisterActivity> makePresenter() {
        return new BasePresenter2<>(this);
    }

    /**
     * The login branch casts model to LoginPresenter, so an override must keep that type.
     */
    protected LoginPresenter newModel() {
        return new LoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_login;
    }

    @Override
    public void initView() {

        fixTitlePadding(findViewById(R.id.ll_title));
        MyApplication.densityDpi = 0;

        // The dialog cannot be cancelled by a touch or the back button. Nothing in this class
        // hides it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("登陆中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        rapidEnrollmentTv = (TextView) findViewById(R.id.rapid_enrollment);
        findPasswordTv = (TextView) findViewById(R.id.find_password);
        loginBtn = (Button) findViewById(R.id.login);
        serviceBtn = (Button) findViewById(R.id.cs);
        phoneEt = (EditText) findViewById(R.id.edittext_number1);
        passwordEt = (EditText) findViewById(R.id.edittext_passqord1);

        showPasswordIv = (ImageView) findViewById(R.id.login_show_eyes);
        showPasswordIv.setBackgroundResource(R.mipmap.eyes);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);

        // Only swaps the box's background to match its state. The login check reads isChecked
        // directly.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (agreeCheckBox.isChecked()) {
                    agreeCheckBox.setBackgroundResource(R.drawable.checktrue);
                } else {

                    agreeCheckBox.setBackgroundResource(R.drawable.checkfales);
                }
            }
        });

        userAgreementTv = (TextView) findViewById(R.id.user);
        serviceTv = (TextView) findViewById(R.id.service);
    }

    @Override
    public void initData() {

        userAgreementTv.setOnClickListener(this);
        serviceTv.setOnClickListener(this);
        rapidEnrollmentTv.setOnClickListener(this);
        findPasswordTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        showPasswordIv.setOnClickListener(this);
        serviceBtn.setOnClickListener(this);
        findViewById(R.id.cs1).setOnClickListener(this);
    }

    @Override
    public void loadData() {

        // Each list is requested only when its cache key is missing. The empty catch means an
        // exception from one check or request skips the rest of them, with no message.
        try {
            if (!UserCacheManager.checkCache("brand")) {
                ((BasePresenter2) presenter).request(null, "api/v1/AppInitData/brand");
            }

            if (!UserCacheManager.checkCache("province")) {
                ((BasePresenter2) presenter).request(null, "api/v1/AppInitData/province");
            }

            if (!UserCacheManager.checkCache("city")) {
                ((BasePresenter2) presenter).request(null, "api/v1/AppInitData/city");
            }

            if (!UserCacheManager.checkCache("area")) {
                ((BasePresenter2) presenter).request(null, "api/v1/AppInitData/area");
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user: {
                Intent intent = new Intent(MyApplication.instance, TermsService.class);
                startActivity(intent);
                break;
            }
            case R.id.service: {
                Intent intent = new Intent(MyApplication.instance, UserAgreementActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rapid_enrollment: {
                Intent intent = new Intent(LoginRegisterActivity.this, RapidEnrollmentActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.find_password: {
                Intent intent = new Intent(LoginRegisterActivity.this, PasswordActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.login: {
                // Both inputs are trimmed, so a password made only of spaces counts as empty.
                String phone = phoneEt.getText().toString().trim();
                String password = passwordEt.getText().toString().trim();

                // Checks run in order: phone format, then password, then agreement. The first
                // failure shows a centred long toast and returns before the dialog or any request.
                if (!PhoneUtils.isPhoneNumber(phone)) {
                    Toast toast = Toast.makeText(MyApplication.instance, "手机号格式不正确", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else if (password.equals("")) {
                    Toast toast = Toast.makeText(MyApplication.instance, "密码不得为空", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else if (!agreeCheckBox.isChecked()) {
                    Toast toast = Toast.makeText(MyApplication.instance, "请勾选隐私政策和服务条款", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                // Both the dialog and LoginPresenter.showLoading run before the request is sent
                // through the presenter.
                loadingDialog.show();
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("phone", phone);
                paramMap.put("password", password);
                paramMap.put("system_id", "0");
                ((LoginPresenter) model).showLoading();
                ((BasePresenter2) presenter).request(paramMap, "api/v1/login/login");
                break;
            }

            case R.id.login_show_eyes: {//密码显示按钮

                // The flag records the current state, so the branch applies the opposite one.
                // Masked input switches to plain text with the open-eye icon, and the other way
                // round.
                if (passwordVisible) {
                    //设置隐藏
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPasswordIv.setBackgroundResource(R.mipmap.eyes);

                } else {
                    //设置显示
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPasswordIv.setBackgroundResource(R.mipmap.open_eyes);

                }
                //继续显示选中
                passwordEt.setSelection(passwordEt.getText().length());
                // Flipped only after the new state is applied, so the next click takes the other
                // branch.
                passwordVisible = !passwordVisible;
                break;
            }
            default:
                break;
        }
    }
}
