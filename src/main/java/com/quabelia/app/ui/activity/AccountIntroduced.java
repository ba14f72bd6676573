/*
 * Static info screen with only a back button. Both factories return null, so no presenter or model
 * is created. initView binds the back button and fixes the title padding, and initData wires the
 * button to finish.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class AccountIntroduced extends BaseActivity implements View.OnClickListener{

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
        return R.layout.account_introduced;
    }

    @Override
    public void initView() {

        backButton = findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));

    }

    @Override
    public void initData() {
        // Needs initView to have run first so backButton is not null.
        backButton.setOnClickListener(this);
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

        }

    }
}
