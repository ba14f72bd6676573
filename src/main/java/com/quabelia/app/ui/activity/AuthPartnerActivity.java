/*
 * Collects the first step of a partner application: name, ID card number, bank card and opening
 * bank, plus the job type passed in the "post_nature" extra. initView binds the views, shows the
 * job type and adds a filter that keeps the name field to Chinese characters. initData wires the
 * three buttons to onClick. On submit, onClick reads and trims the four fields and checks them in
 * a fixed order. Only if all checks pass does it post them through the presenter to
 * api/v1/auth/auth; back and cancel both just finish the activity.
 */
package com.quabelia.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.AuthPartnerPresenter;
import com.test.AuthPartnerPresenter2;
import com.test.ToastUtil;

import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 合伙人申请认证第一步
 */
public class AuthPartnerActivity extends BaseActivity implements View.OnClickListener {

    //返回
    public Button backButton;
    //取消
    public Button cancelButton;
    //提交
    public Button submitButton;
    //姓名
    public EditText nameEdit;
    //身份证号
    public EditText idCardEdit;
    //银行卡号
    public EditText bankCardEdit;
    //开户行
    public EditText openBankEdit;
    //姓名
    public String username;
    //身份证号
    public String idCard;
    //银行卡号
    public String bankCard;
    //开户银行
    public String openBank;

    //入职性质 1为全职，2为兼职
    public LinearLayout layout1;
    public LinearLayout layout2;
    public TextView postNatureText;
    /**
     * Read from the "post_nature" extra in initView and sent unchanged as post_nature on submit.
     * "1" shows 全职, "2" shows 兼职 and hides both layouts, and any other value leaves the label as
     * the layout set it.
     */
    public String postNature;

    @Override
    public int getLayoutId() {
        return R.layout.apply_for_person_authentication_one;
    }

    @Override
    public void loadData() {
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    /**
     * createPresenter and createModel hand off to these protected factories, so a subclass can
     * supply its own. onClick casts presenter to AuthPartnerPresenter, so a replacement must still
     * be of that type.
     */
    protected AuthPartnerPresenter makePresenter() {
        return new AuthPartnerPresenter(this);
    }

    protected AuthPartnerPresenter2 newModel() {
        return new AuthPartnerPresenter2(this);
    }

    @Override
    public void initView() {
        backButton = (Button) this.findViewById(R.id.fanhui);
        nameEdit = (EditText) this.findViewById(R.id.et_name);
        idCardEdit = (EditText) this.findViewById(R.id.et_id1);
        bankCardEdit = (EditText) this.findViewById(R.id.et_id2);
        openBankEdit = (EditText) this.findViewById(R.id.et_id3);
        cancelButton = (Button) this.findViewById(R.id.btn1);
        submitButton = (Button) this.findViewById(R.id.btn2);
        //兼职和全职
        layout1 = findViewById(R.id.ll_1);
        layout2 = findViewById(R.id.ll_2);
        postNatureText = findViewById(R.id.tv_select_sort);
        postNature = getIntent().getStringExtra("post_nature");
        if (postNature.equals("1")) {
            postNatureText.setText("全职");
        } else if (postNature.equals("2")) {
            postNatureText.setText("兼职");
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }
        //沉浸式下修复占位
        fixTitlePadding(findViewById(R.id.ll_title_auth));
        //姓名只能输入汉字
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is re-read instead of using only the changed range, so pasted
                // text is filtered too. Replacing the text fires this listener again, but the
                // second pass finds the text already filtered and stops, so it doesn't loop. The
                // cursor is moved to the end: typing "张a" leaves "张" with the cursor after it.
                String s1 = nameEdit.getText().toString();
                String s2 = keepChineseOnly(s1.toString());// 筛选
                if (!s1.equals(s2)) {
                    nameEdit.setText(s2);
                    nameEdit.setSelection(s2.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void initData() {

        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                finish();
                break;
            case R.id.fanhui:
                finish();
                break;
            case R.id.btn2:
                username = nameEdit.getText().toString().trim();
                idCard = idCardEdit.getText().toString().trim();
                bankCard = bankCardEdit.getText().toString().trim();
                openBank = openBankEdit.getText().toString().trim();
                // Checks run in this order, and only the first failing one shows a one-second
                // toast. Bank card and opening bank are only tested for being empty.
                if (username.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入你的姓名", 1000);
                } else if (idCard.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入你的身份证号", 1000);
                } else if (!isValidIdCard(idCard)) {
                    ToastUtil.showToastForDuration(this, "请输入正确的身份证号", 1000);
                } else if (bankCard.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入你的银行卡号", 1000);
                } else if (openBank.equals("")) {
                    ToastUtil.showToastForDuration(this, "请输入你的开户银行", 1000);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("username", username);
                    map.put("post_nature", postNature);
                    map.put("id_card", idCard);
                    map.put("bank_card", bankCard);
                    map.put("open_bank", openBank);
                    ((AuthPartnerPresenter) presenter).request(map, "api/v1/auth/auth");
                }
                break;


        }
    }

    /**
     * Deletes every character outside U+4E00 to U+9FA5, the basic CJK ideograph range, then trims,
     * so "李 Lei1" becomes "李".
     */
    public static String keepChineseOnly(String inputStr) throws PatternSyntaxException {
        return Pattern.compile("[^\u4e00-\u9fa5]").matcher(inputStr)
                .replaceAll("").trim();

    }

    /**
     * Accepts 15 digits, or 17 digits followed by a digit or X. Upper-casing first lets a trailing
     * lowercase x pass, so "11010519491231002x" is accepted. Only length and characters are
     * checked.
     */
    public static boolean isValidIdCard(String idCardNo) {
        if (idCardNo.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)")) {
            return true;
        } else {
            return false;
        }
    }

}
