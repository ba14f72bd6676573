/*
 * Shows the user agreement layout with a back control that closes the screen.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {

    public TextView backText;
    public TextView titleText;


    @Override
    public int getLayoutId() {
        return R.layout.user_agreement;
    }

    @Override
    public void loadData() {

    }

    /**
     * This screen has no presenter or model, so both factory methods return null and nothing here
     * casts them.
     */
    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
    }

    @Override
    public void initView() {
        backText=findViewById(R.id.left_back);
        titleText=findViewById(R.id.tv_title);
        fixTitlePadding(findViewById(R.id.rl_title));
    }

    @Override
    public void initData() {
     backText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back control has a listener, so left_back is the only id this switch needs to
        // handle.
        switch(v.getId()){
            case R.id.left_back:
                finish();
                break;
        }
    }
}
