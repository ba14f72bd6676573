/*
 * Shows the personal-authentication layout with a single back button that closes the screen. The
 * presenter and model factories supply the audit types to BaseActivity, and loadData does nothing.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.Button;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.AuthAuditCallback;
import com.test.AuthAuditPresenter;

public class AuthAuditActivity extends BaseActivity<AuthAuditPresenter, AuthAuditCallback> implements View.OnClickListener {


    public Button btn;


    @Override
    public AuthAuditPresenter makePresenter() {
        return new AuthAuditPresenter(this);
    }

    @Override
    public AuthAuditCallback createModel() {
        return new AuthAuditCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_for_person_authentication_one;
    }

    @Override
    public void initView() {
        btn = (Button) findViewById(R.id.fanhui);
        fixTitlePadding(findViewById(R.id.ll_title));

    }

    @Override
    public void initData() {
        btn.setOnClickListener(this);

    }

    @Override
    public void loadData() {

    }


    @Override
    public void onClick(View v) {
        // Both listed ids close the screen in the same way; initData registers this listener on
        // the fanhui button.
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.btn1:
                finish();
                break;


        }
    }
}
