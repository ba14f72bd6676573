/*
 * Quick enrolment by phone number and SMS code. The get-code button posts the phone to
 * "api/v1/sms/sendsms". The login button checks the phone format, a four-character code and the
 * agreement box before posting to "api/v1/login/login" through the RapidEnrollmentPresenter2 held
 * as presenter. Two text links open the terms and agreement screens, and the back icon closes this
 * screen.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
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
import com.test.PhoneUtils;
import com.test.RapidEnrollmentPresenter;
import com.test.RapidEnrollmentPresenter2;

import java.util.HashMap;

/**
 * 快速入驻
 */
public class RapidEnrollmentActivity extends BaseActivity implements View.OnClickListener {
    TextView userAgreementText,
            serviceText;
    private EditText phoneEdit;
    private EditText codeEdit;
    public Button getCodeButton;
    private Button loginButton;
    private ImageView backButton;
    CheckBox agreeCheckBox;
    /**
     * Built in initView so that neither back nor an outside touch can cancel it, and shown only
     * after the login checks pass.
     */
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.rapid_enrollment;
    }

    /**
     * onClick casts the presenter to RapidEnrollmentPresenter2, so an override must return that
     * type.
     */
    protected RapidEnrollmentPresenter2 makePresenter() {
        return new RapidEnrollmentPresenter2(this);
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected RapidEnrollmentPresenter newModel() {
        return new RapidEnrollmentPresenter(this);
    }


    @Override
    public void initView() {
        this.fixTitlePadding(this.findViewById(R.id.rl_title));
        phoneEdit = this.findViewById(R.id.edt_phone);
        codeEdit = this.findViewById(R.id.code);
        getCodeButton = this.findViewById(R.id.get_code);
        loginButton = this.findViewById(R.id.btn_login);
        backButton = this.findViewById(R.id.left_back);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("登陆中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        agreeCheckBox=findViewById(R.id.checkbox);
        // Swaps the box background between the checked and unchecked drawables; the login check
        // reads isChecked, not the image.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(agreeCheckBox.isChecked()){
                    agreeCheckBox.setBackgroundResource(R.drawable.checktrue);
                }else {
                    agreeCheckBox.setBackgroundResource(R.drawable.checkfales);
                }
            }
        });

        userAgreementText = this.findViewById(R.id.user);
        serviceText = this.findViewById(R.id.service);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        serviceText.setOnClickListener(this);
    }

    /**
     * Nothing is requested when the screen opens; every request starts from a button tap.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.get_code:
                String phone = phoneEdit.getText().toString().trim();
                // Only emptiness is checked here, while login also runs PhoneUtils.isPhoneNumber;
                // every code request sends code_type "0".
                if (phone.equals("")) {
                    Toast toast = Toast.makeText(MyApplication.instance, "手机号不得为空", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                HashMap<String, String> dataSms = new HashMap<>();
                dataSms.put("phone", phone);
                dataSms.put("code_type", "0");
                ((RapidEnrollmentPresenter2) presenter).request(dataSms, "api/v1/sms/sendsms");
                break;
            case R.id.btn_login:
                String phone1 = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                if(!PhoneUtils.isPhoneNumber(phone1)){
                    Toast toast = Toast.makeText(MyApplication.instance, "手机号格式不正确", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // Only the trimmed length is compared with 4; the characters themselves are not
                // checked here.
                if(code.length()!=4){
                    Toast toast = Toast.makeText(MyApplication.instance, "请输入四位数字验证码", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                if(!agreeCheckBox.isChecked()){
                    Toast toast = Toast.makeText(MyApplication.instance, "请勾选隐私政策和服务条款", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // The dialog is shown before the request starts, and every login sends system_id
                // "0".
                loadingDialog.show();
                HashMap<String, String> dataLogin = new HashMap<>();
                dataLogin.put("phone", phone1);
                dataLogin.put("code", code);
                dataLogin.put("system_id", "0");
                ((RapidEnrollmentPresenter2) presenter).request(dataLogin, "api/v1/login/login");
                break;
            case R.id.user:
//                用户服务协议
                Intent i = new Intent(MyApplication.instance, TermsService.class);
                startActivity(i);
                break;
            case R.id.service:
//                服务协议
                intent = new Intent(MyApplication.instance, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.left_back:
                finish();
                break;
        }
    }
}
