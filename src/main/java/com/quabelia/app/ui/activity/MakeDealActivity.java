/*
 * Shows the payment details for a recharge and links to the recharge notes and to the screen for
 * uploading a recharge message. loadData asks the payment/info endpoint for the details through
 * MakeDealPresenter2, using an empty parameter map. This class only looks up the account, bank and
 * wallet views and keeps them in public fields; it never sets their text.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.MakeDealPresenter;
import com.test.MakeDealPresenter2;

import java.util.HashMap;

public class MakeDealActivity extends BaseActivity implements View.OnClickListener {
    public TextView backButton;
    public TextView rechargeNotesView;
    public Button uploadButton;

    /**
     * Public field; initView only finds this view and nothing in this class writes to it.
     */
    public TextView accountView;

    public TextView openBankView;

    public TextView weixinView;

    public TextView alipayView;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected MakeDealPresenter2 makePresenter() {
        return new MakeDealPresenter2(this);
    }

    protected MakeDealPresenter newModel() {
        return new MakeDealPresenter(this);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.left_back);
         uploadButton = findViewById(R.id.upload_recharge_message);
        fixTitlePadding(findViewById(R.id.rl_title));
        rechargeNotesView = (TextView) findViewById(R.id.tv_recharge_notes);
         accountView = (TextView) findViewById(R.id.tv_account);
         openBankView = (TextView) findViewById(R.id.tv_open_bank);
         weixinView = (TextView) findViewById(R.id.tv_weixin);
         alipayView = (TextView) findViewById(R.id.tv_alipay);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        rechargeNotesView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // No parameters are sent; the endpoint is asked for the payment details with an empty map.
        HashMap<String,String> params= new HashMap<>();
        ((MakeDealPresenter2) presenter).request(params, "api/v1/payment/info");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_make_deal;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            // Both links start a plain activity with no extras and expect no result back.
            case R.id.tv_recharge_notes:
                startActivity(new Intent(this, RechargeNotesActivity.class));
                break;
            case R.id.upload_recharge_message:
                startActivity(new Intent(this, UploadRechargeMessageActivity.class));
                break;
        }
    }
}
