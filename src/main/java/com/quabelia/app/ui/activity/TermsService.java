/*
 * Shows the static terms-of-service layout with no presenter or model, since both factories return
 * null. The back button finishing the activity is its only behaviour.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class TermsService extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.terms_service;
    }


    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);

    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the last case in the switch, so leaving out break causes no fall-through.
            case R.id.left_back:
                finish();

        }
    }
}
