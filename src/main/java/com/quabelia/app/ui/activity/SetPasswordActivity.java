/*
 * Sets a new password: the user types it twice, and the confirm button checks both entries before
 * sending one request through SetPasswordPresenter to "api/v1/login/updatepaw". The eye icon masks
 * or reveals only the first new-password field. It tracks that state in passwordVisible and swaps
 * the icon to match. Each failed check shows a centred long toast and returns before any later
 * check runs, so the user sees only the first problem.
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
import com.test.PasswordUpdateCallback;
import com.test.SetPasswordPresenter;

import java.util.HashMap;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createSetPasswordModel();
    }

    protected SetPasswordPresenter makePresenter() {
        return new SetPasswordPresenter(this);
    }

    protected PasswordUpdateCallback createSetPasswordModel() {
        return new PasswordUpdateCallback(this);
    }

    public ImageView backButton;
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public Button confirmButton;
    public ImageView showPasswordToggle;

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.linearlayout2));

        oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
        // The eye toggle and the first length check act on this field. The confirmation field
        // below is checked for length and then compared against it.
        newPasswordInput = (EditText) findViewById(R.id.et_new_passqord);
        confirmPasswordInput = (EditText) findViewById(R.id.et_new_passqord2);
        confirmButton = (Button) findViewById(R.id.confirm_success);
        showPasswordToggle = (ImageView) findViewById(R.id.login_show_eyes);
        // The screen starts with the closed-eye icon, which matches passwordVisible starting as
        // false, so the first tap on the icon reveals the text.
        showPasswordToggle.setBackgroundResource(R.mipmap.eyes);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        oldPasswordInput.setOnClickListener(this);
        newPasswordInput.setOnClickListener(this);
        confirmPasswordInput.setOnClickListener(this);
        showPasswordToggle.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * False means newPasswordInput is masked. onClick flips it only after it has updated the field
     * and the icon.
     */
    private boolean passwordVisible;

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.login_show_eyes:
                if (passwordVisible) {
                    // 隐藏密码
                    newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPasswordToggle.setBackgroundResource(R.mipmap.eyes);
                } else {
                    // 显示密码
                    newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPasswordToggle.setBackgroundResource(R.mipmap.open_eyes);
                }
                // Swapping the transformation method can move the cursor, so this puts it back at
                // the end of the text.
                newPasswordInput.setSelection(newPasswordInput.getText().length());
                passwordVisible = !passwordVisible;
                break;
            case R.id.confirm_success:
                String tempPwd = newPasswordInput.getText().toString().trim();
                String confirmPwd = confirmPasswordInput.getText().toString().trim();
                // Lengths are counted after trimming, so 6 to 12 characters pass. "12345" fails,
                // "123456789012" passes, and "abc123 " trims to 6 characters and passes.
                if (tempPwd.equals("") || tempPwd.length() < 6 || tempPwd.length() > 12) {
                    Toast toast1 = Toast.makeText(MyApplication.instance, "请输入6到12位的密码", Toast.LENGTH_LONG);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                    return;
                }
                if (confirmPwd.equals("") || confirmPwd.length() < 6 || confirmPwd.length() > 12) {
                    Toast toast1 = Toast.makeText(MyApplication.instance, "请再次输入6到12位的密码", Toast.LENGTH_LONG);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                    return;
                }
                // This check is reached only when both entries already have 6 to 12 characters, so
                // it only tests equality. For example, "abc123" against "abc124" is rejected here.
                if (confirmPwd != null && !confirmPwd.equals(tempPwd)) {
                    Toast toast1 = Toast.makeText(MyApplication.instance, "两次输入密码不一致", Toast.LENGTH_LONG);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                    return;
                }
                // The request goes out only when ClickGuard.canClick() returns true. Otherwise the
                // tap does nothing and shows no toast.
                if (ClickGuard.canClick() && confirmPwd.equals(tempPwd)) {
                    HashMap<String, String> params = new HashMap<>();
                    // Both keys carry the same value, because the two entries were just checked to
                    // be equal.
                    params.put("password", tempPwd);
                    params.put("newpassword", confirmPwd);
                    ((SetPasswordPresenter) presenter).requestData(params, "api/v1/login/updatepaw");
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }
}
