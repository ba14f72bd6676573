/*
 * Collects a user's name, ID card number, bank card number and opening bank for a partner-upgrade
 * application, checks them on the device and sends them through the presenter. initView binds the
 * layout and builds the loading dialog, initData attaches the click listeners, and loadData asks
 * the presenter for the latest upgrade and auth records. On submit, each field is read and trimmed
 * into the String fields. The first failing check shows a one-second toast and returns; otherwise
 * a non-cancelable dialog is shown before the application request goes out.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.UpgradePartnerCallback;
import com.test.ToastUtil;
import com.test.LoadingDialog;
import com.test.UpgradePartnerPresenter;

import java.util.HashMap;

public class UpgradePartnerActivity extends BaseActivity implements View.OnClickListener {
    public EditText nameEdit;
    public EditText idCardEdit;
    public EditText bankCardEdit;
    public EditText bankNameEdit;
    public Button cancelButton;
    public Button submitButton;
    public String userName;
    public String idCard;
    public String bankCard;
    public String bankName;
    public String typeValue = "1";
    public String natureValue = "1";
    public RadioGroup typeGroup;
    public ImageView backImage;
    public TextView natureText;
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.upgrade_partner;
    }


    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createModelInstance();
    }

    /**
     * createModel and createPresenter delegate to these protected factories, so a subclass can
     * override them to supply other instances; both get this activity as their constructor
     * argument.
     */
    protected UpgradePartnerCallback createModelInstance() {
        return new UpgradePartnerCallback(UpgradePartnerActivity.this);
    }

    protected UpgradePartnerPresenter makePresenter() {
        return new UpgradePartnerPresenter(UpgradePartnerActivity.this);
    }


    @Override
    public void initView() {
        backImage = (ImageView) findViewById(R.id.register_imageback);
        fixTitlePadding(findViewById(R.id.real_linearlayout1));

        nameEdit = (EditText) findViewById(R.id.name);
        cancelButton = (Button) findViewById(R.id.btn1);
        submitButton = (Button) findViewById(R.id.btn2);
        typeGroup = findViewById(R.id.radioGroup);
        idCardEdit = findViewById(R.id.id_card);
        bankCardEdit = findViewById(R.id.brand);
        bankNameEdit = findViewById(R.id.brand_name);
        natureText = findViewById(R.id.xingzhi);
        // Neither the back key nor an outside touch dismisses this dialog once shown on submit;
        // nothing in this class hides it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("提交中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initData() {
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The same empty map serves both record queries; only the endpoint path differs between
        // the two calls.
        HashMap<String, String> param = new HashMap<>();
        ((UpgradePartnerPresenter) presenter).request(param, "api/v1/upgrade/last_record");
        ((UpgradePartnerPresenter) presenter).request(param, "api/v1/auth/last_record");
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_imageback:
                finish();
                break;
            case R.id.btn2:
                // Values are trimmed before checking, so a field holding only spaces counts as
                // empty.
                idCard = idCardEdit.getText().toString().trim();
                userName = nameEdit.getText().toString().trim();
                bankCard = bankCardEdit.getText().toString().trim();
                bankName = bankNameEdit.getText().toString().trim();
                if (userName == null || userName.equals("")) {
                    ToastUtil.showToastForDuration(UpgradePartnerActivity.this, "姓名不能为空", 1000);
                    return;
                }

                // See isIdCardValid: only a 15-character or 18-character number of the required
                // shape gets past this point.
                if (!isIdCardValid(idCard)) {
                    ToastUtil.showToastForDuration(UpgradePartnerActivity.this, "身份证号不正确", 1000);
                    return;
                }
                if (bankCard == null || bankCard.equals("")) {
                    ToastUtil.showToastForDuration(UpgradePartnerActivity.this, "银行卡号不能为空", 1000);
                    return;
                }

                if (bankName == null || bankName.equals("")) {
                    ToastUtil.showToastForDuration(UpgradePartnerActivity.this, "开户银行不能为空", 1000);
                    return;
                }
                if (idCard == null || idCard.equals("")) {
                    ToastUtil.showToastForDuration(UpgradePartnerActivity.this, "身份证号不能为空", 1000);
                    return;
                }

                loadingDialog.show();
                // type and post_nature are sent as fixed strings; only the four entered values
                // change between submissions.
                HashMap<String, String> params2 = new HashMap<>();
                params2.put("type", "2");
                params2.put("username", userName);
                params2.put("post_nature", "1");
                params2.put("id_card", idCard);
                params2.put("bank_card", bankCard);
                params2.put("open_bank", bankName);
                ((UpgradePartnerPresenter) presenter).request(params2, "api/v1/upgrade/upgrade_application");
                break;
            case R.id.btn1:
                finish();
                break;
        }
    }

    /**
     * Accepts 15 digits, or 17 digits followed by a digit or X. The input is upper-cased first, so
     * "12345678901234567x" becomes "12345678901234567X" and matches, while a 16-digit string fails
     * both alternatives. A null argument throws NullPointerException at toUpperCase.
     */
    public static boolean isIdCardValid(String idCard) {
        String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        if (idCard.toUpperCase().matches(regex)) {
           return true;
        }
        return false;
    }
}
