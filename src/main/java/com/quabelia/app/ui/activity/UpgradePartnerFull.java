/*
 * Second form for the same partner-upgrade application: it binds the name, ID card, bank card and
 * bank name fields, and on submit sends them through the presenter. Validation is an if-else chain
 * that shows one short toast for the first problem found and sends nothing in that case. No
 * loading dialog is shown while the request runs. loadData makes no initial request, so the form
 * starts with whatever the layout holds.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.UpgradePartnerFullCallback;
import com.test.UpgradePartnerFullPresenter;

import java.util.HashMap;

public class UpgradePartnerFull extends BaseActivity implements View.OnClickListener {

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
    public ImageView backImage;

    @Override
    public int getLayoutId() {
        return R.layout.upgradepartner_full;
    }


    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn2:
                idCard = idCardEdit.getText().toString().trim();
                userName = nameEdit.getText().toString().trim();
                bankCard = bankCardEdit.getText().toString().trim();
                bankName = bankNameEdit.getText().toString().trim();
                // Checks run in the order name, ID empty, ID format, bank card, bank name. An
                // empty ID gets its own message before the format test runs. Toasts use the
                // application instance as context rather than this activity.
                if (userName.equals("")) {
                    Toast.makeText(MyApplication.instance, "姓名不能为空", Toast.LENGTH_SHORT).show();
                } else if (idCard.equals("")) {

                    Toast.makeText(MyApplication.instance, "身份证号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!isIdCardValid(idCard)) {

                    Toast.makeText(MyApplication.instance, "身份证号不正确", Toast.LENGTH_SHORT).show();
                } else if (bankCard.equals("")) {
                    Toast.makeText(MyApplication.instance, "银行卡号不能为空", Toast.LENGTH_SHORT).show();

                } else if (bankName.equals("")) {
                    Toast.makeText(MyApplication.instance, "开户银行不能为空", Toast.LENGTH_SHORT).show();

                } else {
                    // Reached only when every check passed; type and post_nature are sent as fixed
                    // values alongside the four entered fields.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "2");
                    params.put("username", userName);
                    params.put("post_nature", "1");
                    params.put("id_card", idCard);
                    params.put("bank_card", bankCard);
                    params.put("open_bank", bankName);
                    ((UpgradePartnerFullPresenter) presenter).request(params, "api/v1/upgrade/upgrade_application");
                }
                break;
            case R.id.btn1:

                finish();
                break;
           // The cancel button and the back icon both just close the screen without sending
           // anything.
           case R.id.left_back:
               finish();
               break;
            }
    }

    @Override
    public void initView() {
        backImage = (ImageView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));

        cancelButton = (Button) findViewById(R.id.btn1);
        submitButton = (Button) findViewById(R.id.btn2);

        nameEdit = (EditText) findViewById(R.id.name);
        idCardEdit = findViewById(R.id.id_card);
        bankCardEdit = findViewById(R.id.brand);
        bankNameEdit = findViewById(R.id.brand_name);
    }

    @Override
    public void initData() {
        backImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createModelInstance();
    }

    protected UpgradePartnerFullCallback createModelInstance() {
        return new UpgradePartnerFullCallback(UpgradePartnerFull.this);
    }

    protected UpgradePartnerFullPresenter makePresenter() {
        return new UpgradePartnerFullPresenter(UpgradePartnerFull.this);
    }
    /**
     * Same rule as the submit check relies on: after upper-casing, either 15 digits or 17 digits
     * plus a final digit or X. For example, 17 digits ending in a lowercase x pass, and 16 digits
     * fail. A null argument throws.
     */
    public static boolean isIdCardValid(String idCard) {
        String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        if (idCard.toUpperCase().matches(regex)) {
            return true;
        }
        return false;}
}
