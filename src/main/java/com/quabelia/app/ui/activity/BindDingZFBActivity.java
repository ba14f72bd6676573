/*
 * Edits an Alipay account and the real name for payouts. The form is prefilled from the "name" and
 * "alipay" intent extras. Save trims both fields, stops with a toast if either is empty, then
 * shows a blocking loading dialog and sends both values with type "1" to the card info endpoint.
 * Nothing is fetched on start.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.BindAlipayPresenter;
import com.test.BindDingZFBPresenter;
import com.test.LoadingDialog;
import com.test.ToastUtil;

import java.util.HashMap;

public class BindDingZFBActivity extends BaseActivity<BindDingZFBPresenter,BindAlipayPresenter> implements View.OnClickListener{


    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_ding_zfb;
    }

    @Override
    public BindDingZFBPresenter makePresenter() {
        return new BindDingZFBPresenter(this);
    }

    @Override
    public BindAlipayPresenter createModel() {
        return new BindAlipayPresenter(this);
    }


    /**
     * Form inputs and title-bar controls, bound in initView.
     */
    EditText nameEdit, accountEdit;
    ImageView backImage;
    TextView saveText;
    /**
     * Hold the prefilled values at first and the trimmed values entered by the user after a save
     * attempt.
     */
    public String alipayAccount;
    public String realName;
    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_zfb));
        accountEdit = (EditText) findViewById(R.id.et_zfb_number);
        nameEdit = (EditText) findViewById(R.id.name_et);
        backImage =  (ImageView) findViewById(R.id.fanhui);
        saveText = (TextView) findViewById(R.id.baocun);
        // Created here but shown only when a save request goes out. Because it can't be cancelled
        // by a touch or by back, the form stays blocked while it is up.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("提交中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        // Fields are filled in order. If "name" is missing, the name field is left empty and the
        // account field is still filled. The catch keeps the screen open.
        try {
            Intent intent = getIntent();
            realName = intent.getStringExtra("name");
            nameEdit.setText(realName);
            // Puts the cursor after the prefilled text.
            if (realName != null) nameEdit.setSelection(realName.length());
            alipayAccount = intent.getStringExtra("alipay");
            accountEdit.setText(alipayAccount);
            accountEdit.setSelection(alipayAccount.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        backImage.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.baocun:
                // The account is checked before the name, so when both are empty only the account
                // toast appears.
                alipayAccount = accountEdit.getText().toString().trim();
                realName = nameEdit.getText().toString().trim();
                if(alipayAccount == null || alipayAccount.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入支付宝账号", 1000);
                    return;
                }
                if (realName == null || realName.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入真实姓名", 1000);
                    return;
                }
                loadingDialog.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("alipay", alipayAccount);
                params.put("name", realName);
                // Type "1" marks an Alipay submission; the WeChat form posts to the same endpoint
                // with type "2".
                params.put("type", "1");
                presenter.requestData(params, "api/v1/invitationcode/cardinfo");
                break;
        }
    }

    /**
     * Intentionally empty: all of the data this screen needs comes from the intent extras.
     */
    @Override
    public void loadData() {

    }

    /**
     * Public, so code outside this class can reach the dialog.
     */
    public LoadingDialog loadingDialog;



}
