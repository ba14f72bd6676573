/*
 * A static step of the asset transfer flow that shows the apply_for_transfer_five layout and
 * builds its presenter and model. loadData is empty, so nothing is requested from here. Finishing
 * through the back button is its only action.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.TransferFiveCallback;
import com.test.TransferFivePresenter;

public class TransferFiveActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected TransferFivePresenter newPresenter() {
        return new TransferFivePresenter(this);
    }

    protected TransferFiveCallback newModel() {
        return new TransferFiveCallback(this);
    }

    @Override
    public void initView() {
        backButton = ((ImageView) findViewById(R.id.left_back));
        fixTitlePadding(findViewById(R.id.rl_title));
    }

    @Override
    public void initData() {
        // The activity is the single click listener, and onClick dispatches on the view id.
        backButton.setOnClickListener(this);
    }



    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_for_transfer_five;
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
