/*
 * Builds the partner sign-up form and sends its captcha and registration requests through the
 * presenter. initView binds the inputs and masks the password. initListener wires clicks and focus
 * listeners to shared flags that a keyboard observer uses to scroll the focused input into view
 * while the keyboard is up. The region comes back from RegisterAddActivity through
 * onActivityResult and is kept in fields that the register click reads later. A region must
 * therefore be picked before registration can be sent.
 */
package com.quabelia.app.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.RegisterAddActivity;
import com.quabelia.app.ui.activity.TermsService;
import com.test.KeyboardHeightObserver;
import com.test.KeyboardUtils;
import com.test.OptionPicker;
import com.test.PhoneUtils;
import com.test.RegisterPartnerFragmentPresenter;
import com.test.RegisterPartnerPresenter;
import com.test.ScreenUtil;
import com.test.StringJoinUtils;

import java.util.HashMap;

/**
 * Serves as the click listener for every tappable view wired in initListener; onClick dispatches
 * on the view id.
 */
public class RegisterPartnerFragment extends BaseFragment implements View.OnClickListener {

    public CheckBox agreeCheckBox;
    public Button registerButton, captchaButton;
    public EditText phoneEdit, passwordEdit, capt, tel;
    public TextView tvUserRulePresenter, workTypeView, add_tv2;
    public RelativeLayout addRelativeLayout;
    public ImageView login_show_eyes;
    /**
     * Flipped after each eye-button tap, once the password's transformation method has been
     * swapped.
     */
    private boolean passwordVisible = false;
    /**
     * The province, city and area ids and names are written only by onActivityResult. phoneText
     * and passwordText are overwritten on every register click. agreeFlag stays null until the
     * checkbox is toggled or a register attempt passes the agreement check.
     */
    public String phoneText, passwordText, privacyClause, agreeFlag, provinceId, provinceName, cityId, cityName, areaId, areaName,
            postNature;
    public ScrollView scrollView;
    public LinearLayout llUserRulePresenter;
    /**
     * Must be non-null before the job-type row is tapped, since onClick fills and shows it
     * directly.
     */
    public OptionPicker workTypePicker;

    @Override
    public Object createPresenter() {
        // Goes through the protected factory, so a subclass can override newPresenter. onClick
        // casts presenter back to RegisterPartnerFragmentPresenter, so any replacement must still
        // be that type.
        return newPresenter();
    }

    @Override
    public Object createModel() {
        // initView casts model to RegisterPartnerPresenter, so an override of newModel must return
        // that type.
        return newModel();
    }

    protected RegisterPartnerFragmentPresenter newPresenter() {
        return new RegisterPartnerFragmentPresenter(this);
    }

    protected RegisterPartnerPresenter newModel() {
        return new RegisterPartnerPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_partner;
    }

    @Override
    public void initView() {
        login_show_eyes = rootView.findViewById(R.id.login_show_eyes);
        login_show_eyes.setBackgroundResource(R.mipmap.eyes);
        workTypeView = rootView.findViewById(R.id.tv_select_sort);
        ((RegisterPartnerPresenter) model).showJobPicker();
        phoneEdit = rootView.findViewById(R.id.edittext_number3);
        passwordEdit = rootView.findViewById(R.id.edittext_passqord3);
        scrollView = rootView.findViewById(R.id.scroll_view_register);
        llUserRulePresenter = rootView.findViewById(R.id.ll_user_rule_presenter);
        capt = rootView.findViewById(R.id.capt1);
        captchaButton = rootView.findViewById(R.id.get_captcha1);
        registerButton = rootView.findViewById(R.id.register_textview1);
        tel = rootView.findViewById(R.id.tel3);
        addRelativeLayout = rootView.findViewById(R.id.add);
        add_tv = rootView.findViewById(R.id.add_tv);
        add_tv2 = rootView.findViewById(R.id.add_tv2);
        agreeCheckBox = rootView.findViewById(R.id.checked);
        tvUserRulePresenter = rootView.findViewById(R.id.tv_user_rule);
        passwordEdit.setTypeface(Typeface.DEFAULT);
        // The password starts masked. The eye button toggles this later, and passwordVisible starts
        // false to match this state.
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());

    }

    @Override
    public void initListener() {
        // The job-type row is looked up here rather than stored. Its click is handled by the if
        // that comes before the switch in onClick.
        rootView.findViewById(R.id.rl_select_job_type_parent).setOnClickListener(this);
        captchaButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        addRelativeLayout.setOnClickListener(this);
        tvUserRulePresenter.setOnClickListener(this);
        login_show_eyes.setOnClickListener(this);

        // Keyboard scroll touches
        phoneEdit.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChanged(v, hasFocus));
        // Each listener records its own flag. scrollToFocusedField can then tell which input holds
        // focus when the keyboard appears later.
        passwordEdit.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));
        tel.setOnFocusChangeListener((v, hasFocus) -> onRecommenderFocusChanged(v, hasFocus));
        capt.setOnFocusChangeListener((v, hasFocus) -> onCaptchaFocusChanged(v, hasFocus));

        // The observer reports keyboard changes for rootView. The reported height is applied as
        // bottom padding to llUserRulePresenter and cleared again on hide.
        new KeyboardHeightObserver(rootView).setKeyboardListener(new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(final int keyboardHeight) {
                // Set before the delayed scroll is posted, so scrollToFocusedField no longer
                // returns early.
                keyboardShown = true;
                llUserRulePresenter.setPadding(0, 0, 0, keyboardHeight);
                // Delayed 200 ms so the scroll runs after the padding change above has been laid
                // out; an immediate scroll would still see the old content height.
                new Handler().postDelayed(() -> scrollAfterShow(), 200);
            }

            private void scrollAfterShow() {
                scrollToFocusedField();
            }

            @Override
            public void onKeyboardHidden() {
                // Once cleared, later focus changes skip scrolling until the keyboard shows again.
                keyboardShown = false;
                llUserRulePresenter.setPadding(0, 0, 0, 0);
            }
        });
    }

    /**
     * keyboardShown gates scrollToFocusedField, and the four focus flags record which input has
     * focus; both the keyboard callbacks and the focus listeners update them.
     */
    boolean keyboardShown = false;
    boolean phoneFocused = false;
    boolean passwordFocused = false;
    boolean recommenderFocused = false;
    boolean captchaFocused = false;

    /**
     * If focus arrives while the keyboard is hidden, only the flag is recorded; the scroll then
     * happens from the delayed call in onKeyboardShown.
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
     * Uses fixed targets converted by ScreenUtil.dpToPx: top for phone, 50 dp for password, 115 dp
     * for tel, 345 dp for capt. Phone is tested first, so if two flags are true at once the
     * earlier input wins. With no flag set, nothing scrolls.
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
            scrollView.smoothScrollTo(0, ScreenUtil.dpToPx(345.0));
        }
    }

    @Override
    public void initData() {
        // Reset to unchecked before the listener is attached, so this reset does not run it and
        // agreeFlag stays null until the user toggles the box.
        agreeCheckBox.setChecked(false);

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked maps to "1" and unchecked to "2". Only "1" is ever sent, because
                // registration proceeds only while the box is checked.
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
        // Handled outside the switch, which has no case for this id. It hides the soft keyboard,
        // refills the picker with the presenter's current workTypes on every tap, then shows it.
        if (v.getId() == R.id.rl_select_job_type_parent) {
            KeyboardUtils.hideSoftInput(phoneEdit, getContext());
            workTypePicker.setItems(((RegisterPartnerFragmentPresenter) presenter).workTypes);
            workTypePicker.show();
        }
        switch (v.getId()) {

            case R.id.add:

                Intent intent = new Intent(MyApplication.instance, RegisterAddActivity.class);

                // Request code 123 must match onActivityResult, which also requires the address
                // activity to finish with result code 123.
                startActivityForResult(intent, 123);
                break;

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
                // Puts the cursor at the end of the text after the transformation swap, then flips
                // the flag.
                passwordEdit.setSelection(passwordEdit.getText().length());
                passwordVisible = !passwordVisible;
                break;

            case R.id.get_captcha1:

                String phone = phoneEdit.getText().toString().trim();

                // Only emptiness is checked here; the phone format check runs only on register.
                // code_type is always "1" for this request.
                if (phone.equals("")) {
                    Toast.makeText(MyApplication.instance, "手机号不得为空", Toast.LENGTH_SHORT).show();
                } else {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    params.put("code_type", "1");

                    ((RegisterPartnerFragmentPresenter) presenter).request(params, "api/v1/sms/sendsms");
                }
                break;

            case R.id.register_textview1:

                // Checks run in a fixed order: phone format, password length, captcha length,
                // agreement, then region. Only the first failure shows a toast, and nothing is
                // sent unless all of them pass.
                phoneText = phoneEdit.getText().toString().trim();
                passwordText = passwordEdit.getText().toString().trim();
                String captcha = capt.getText().toString().trim();
                String yaoqingma1 = tel.getText().toString().trim();
                // An empty tel field becomes a null recommender_code rather than an empty string;
                // HashMap accepts the null value.
                if (yaoqingma1.equals("")) {
                    yaoqingma1 = null;
                }

                String jobType = workTypeView.getText().toString().trim();

                //手机号码校验
                if (PhoneUtils.isPhoneNumber(phoneText)) {

                    // The trimmed length must be 6 to 12 inclusive. "abc12" (5 characters) and any
                    // 13-character password are rejected; "abcdef" passes.
                    if (passwordText.equals("") || passwordText.length() < 6 || passwordText.length() > 12) {
                        Toast.makeText(MyApplication.instance, "请输入6到12位的密码", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only the length is checked, so any 4 characters pass, such as "12ab",
                        // while "123" and "12345" are rejected.
                        if (captcha.length() != 4) {
                            Toast.makeText(MyApplication.instance, "请输入四位数字验证码", Toast.LENGTH_SHORT).show();
                        } else {
                            if (agreeCheckBox.isChecked()) {

                                agreeFlag = "1";

                                // Only the exact full-time label in workTypeView gives post_nature
                                // "1"; any other text gives "2".
                                if (jobType.equals("全职")) {
                                    postNature = "1";
                                } else {
                                    postNature = "2";
                                }

                                // Only the province is required. cityId and areaId may still be
                                // null and go into the request as they are.
                                if (provinceId == null || provinceId.equals("")) {
                                    Toast.makeText(MyApplication.instance, "负责区域不得为空", Toast.LENGTH_LONG).show();
                                } else {

                                    // 请求注册
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("phone", phoneText);
                                    params.put("password", passwordText);
                                    params.put("phone_code", captcha);
                                    // type is "2" in this form and "0" in the personal form;
                                    // system_id is fixed at "0".
                                    params.put("type", "2");
                                    params.put("system_id", "0");
                                    params.put("recommender_code", yaoqingma1);
                                    params.put("post_nature", postNature);
                                    params.put("province_id", provinceId);
                                    params.put("city_id", cityId);
                                    params.put("area_id", areaId);
                                    params.put("agree", agreeFlag);

                                    ((RegisterPartnerFragmentPresenter) presenter).request(params, "api/v1/user/register");
                                }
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

    /**
     * Holds the joined region names last shown in add_tv.
     */
    public String fullAddress;
    public TextView add_tv;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must be 123. In that case the returning activity must attach an Intent, since
        // its extras are read directly.
        if (requestCode == 123 && resultCode == 123) {

            provinceId = data.getStringExtra("province_id");
            provinceName = data.getStringExtra("province_name");
            cityId = data.getStringExtra("city_id");
            cityName = data.getStringExtra("city_name");
            areaId = data.getStringExtra("area_id");
            areaName = data.getStringExtra("area_name");

            // The add_tv2 hint is hidden on any matching result, even one with an empty province.
            add_tv2.setVisibility(View.GONE);

            // A missing or empty province hides add_tv and leaves provinceId empty, so the
            // register click still rejects the form.
            if (provinceId == null || provinceId.equals("")) {

                add_tv.setVisibility(View.GONE);

            } else {
                add_tv.setVisibility(View.VISIBLE);
                // The province, city and area names are joined through
                // StringJoinUtils.joinWithDash and shown in add_tv.
                fullAddress = StringJoinUtils.joinWithDash(provinceName, cityName, areaName);

                add_tv.setText(fullAddress);
            }

        }
    }
}
