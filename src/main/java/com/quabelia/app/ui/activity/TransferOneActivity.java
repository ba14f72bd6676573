/*
 * Runs the first step of an asset transfer, where the user types a recipient phone number and taps
 * the property button to send it. The number is checked against a mobile-number pattern, combined
 * with whether cachedPhone is empty. If the check passes, the number goes to the presenter as the
 * to_phone field for the api/v1/asset/asset endpoint. initView binds the views and initData
 * registers this activity as their click listener, so initView has to run first or the listener
 * calls would hit null fields.
 */
package com.quabelia.app.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.LoadingDialog;
import com.test.TransferOneCallback;
import com.test.TransferOnePresenter;

import java.util.HashMap;

public class TransferOneActivity extends BaseActivity<TransferOnePresenter, TransferOneCallback> implements View.OnClickListener {

    public ImageView backButton;
    public EditText phoneEdit;
    public LinearLayout contentLayout;
    public Button propertyButton;
    /**
     * Holds the trimmed text of phoneEdit, refreshed on each property-button click before
     * validation.
     */
    public String phone;
    /**
     * Nothing in this class assigns cachedPhone, yet whether it is empty decides which way the
     * phone check in onClick goes.
     */
    public String cachedPhone;

    public LoadingDialog loadingDialog;

    @Override
    protected TransferOnePresenter makePresenter() {
        return new TransferOnePresenter(this);
    }

    @Override
    protected TransferOneCallback newModel() {
        return new TransferOneCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_for_transfer_one;
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.left_back);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        propertyButton = (Button) findViewById(R.id.property_btn);

        fixTitlePadding(findViewById(R.id.rl_title));

        // The dialog is made non-cancelable by both back press and outside touch, so only code can
        // dismiss it once shown.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("提交中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        phoneEdit.setOnClickListener(this);
        propertyButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.property_btn:
                // Trimming first means a number typed with surrounding spaces still matches the
                // anchored pattern.
                phone = phoneEdit.getText().toString().trim();
                // The toast shows when the pattern result differs from the emptiness of
                // cachedPhone. With cachedPhone null, "13812345678" matches, so true != true is
                // false and the request is sent, while "12345" gives false != true and shows the
                // toast. If cachedPhone is non-empty, both outcomes flip.
                if (phone.matches("^1[3-9]\\d{9}$") != TextUtils.isEmpty(cachedPhone)) {
                    Toast.makeText(MyApplication.appContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("to_phone", phone);
                    presenter.submit(param, "api/v1/asset/asset");

                }
                break;
        }
    }
}
