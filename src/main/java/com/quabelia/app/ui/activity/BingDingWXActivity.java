/*
 * Edits a WeChat account and the real name for payouts. The form is prefilled from the "weixin"
 * and "name" intent extras. Save trims both fields, stops with a toast if either is empty, then
 * shows a blocking loading dialog and posts both values with type "2" to the card info endpoint.
 * The flow matches the Alipay form apart from the keys and the type code.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.BindWeixinPresenter;
import com.test.BingDingWXPresenter;
import com.test.LoadingDialog;
import com.test.ToastUtil;

import java.util.HashMap;

public class BingDingWXActivity extends BaseActivity<BingDingWXPresenter,BindWeixinPresenter> implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_bing_ding_wx;
    }

    @Override
    public BingDingWXPresenter makePresenter() {
        return new BingDingWXPresenter(this);
    }

    @Override
    public BindWeixinPresenter createModel() {
        return new BindWeixinPresenter(this);
    }

    /**
     * Title-bar and form views, bound in initView.
     */
    ImageView backImage;
    EditText nameEdit, wxEdit;
    TextView saveText;

    /**
     * Hold the prefilled values at first and the trimmed values entered by the user after a save
     * attempt.
     */
    public String wxAccount;
    public String realName;
    @Override
    public void initView() {
        // Created before the views are bound, but shown only when a save request goes out. It
        // can't be cancelled by a touch or by back.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setLoadingText("提交中...");
        fixTitlePadding(findViewById(R.id.rl_zfb));
        backImage =  (ImageView) findViewById(R.id.fanhui);
        wxEdit = (EditText) findViewById(R.id.et_wx_number);
        saveText = (TextView) findViewById(R.id.baocun);
        nameEdit = (EditText) findViewById(R.id.name_et);
        // If "name" is missing, the name field is left empty and the WeChat field is still filled.
        // The catch keeps the screen open.
        try {

            Intent intent = getIntent();
            realName = intent.getStringExtra("name");
            nameEdit.setText(realName);
            // Puts the cursor after the prefilled name.
            if (realName != null) nameEdit.setSelection(realName.length());
            wxAccount = intent.getStringExtra("weixin");
            wxEdit.setText(wxAccount);
            wxEdit.setSelection(wxAccount.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intentionally empty: the form is filled only from the intent extras.
     */
    @Override
    public void loadData() {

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
                // The WeChat account is checked before the name, so when both are empty only the
                // account toast appears.
                wxAccount = wxEdit.getText().toString().trim();
                realName = nameEdit.getText().toString().trim();
                if(wxAccount == null || wxAccount.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入微信账号", 1000);
                    return;
                }
                if (realName == null || realName.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入真实姓名", 1000);
                    return;
                }
                loadingDialog.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("weixin", wxAccount);
                params.put("name", realName);
                // Type "2" marks a WeChat submission at the endpoint that the Alipay form also
                // uses, with type "1".
                params.put("type", "2");
                presenter.requestData(params, "api/v1/invitationcode/cardinfo");
                break;
        }
    }
    /**
     * Public, so code outside this class can reach the dialog.
     */
    public LoadingDialog loadingDialog;

}
