/*
 * Shows a page with WeChat, Alipay, bank account and opening-bank text fields under a title bar,
 * and the back button closes it. The text views are looked up but given no content, and initData
 * is empty. makePresenter and newModel both return null, so the screen has neither presenter nor
 * model.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.CompanyAccountBasePresenter;
import com.test.CompanyAccountPresenter;

public class CompanyAccountActivity extends BaseActivity implements View.OnClickListener {
    private TextView backButton;//返回按钮
    private TextView wxText;//微信text
    private TextView alipayText;//支付宝text
    private TextView bankAccountText;//银行账号text
    private TextView openingBankText;//开户行text

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_account;
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
        backButton = (TextView) findViewById(R.id.left_back);
        wxText = (TextView) findViewById(R.id.tv_wx);
        alipayText = (TextView) findViewById(R.id.tv_alipay);
        bankAccountText = (TextView) findViewById(R.id.tv_bank_account);
        openingBankText = (TextView) findViewById(R.id.tv_opening_bank);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                this.finish();
                break;
        }
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected CompanyAccountBasePresenter makePresenter(){
        return null;
    }

    protected CompanyAccountPresenter newModel(){
        return null;
    }
}
