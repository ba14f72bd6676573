/*
 * Lets the user apply to become an agency. An int "id" extra of 1 marks an earlier application and
 * locks the submit button. Otherwise a tap on it sends a request with an empty parameter map to
 * the add-apply path through the presenter. loadData is empty, so nothing is fetched when the
 * screen opens.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ApplyAgencyCallback;
import com.test.ApplyAgencyPresenter;

import java.util.HashMap;

/**
 * 申请成为代理机构商
 */

public class ApplyAgencyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    //提交申请
    private Button confirmButton;

    /**
     * Read as the int extra "id", defaulting to 0 when it is absent; only the value 1 changes the
     * screen.
     */
    private int applyState;

    @Override
    public ApplyAgencyPresenter createPresenter() {
        return new ApplyAgencyPresenter(this);
    }

    @Override
    public ApplyAgencyCallback createModel() {
        return new ApplyAgencyCallback(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));

        backButton = (ImageView) findViewById(R.id.left_back);

        confirmButton = (Button) findViewById(R.id.confirm_success);

        // A failure while reading the intent is printed, and the button stays enabled.
        try {
            Intent intent = getIntent();
            applyState = intent.getIntExtra("id", 0);
            // setEnabled(false) stops the disabled button from delivering clicks, so the submit
            // branch in onClick cannot fire.
            if (applyState == 1) {
                confirmButton.setText("您已提交过申请");
                confirmButton.setBackgroundResource(R.drawable.shape_switch_btn_bg_lock);
                confirmButton.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        //点击返回键
        backButton.setOnClickListener(this);

        //点击提交申请
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.confirm_success://提交申请
                // The map stays empty, so the request carries only the path.
                HashMap<String, String> params = new HashMap<String, String>();
                ((ApplyAgencyPresenter) presenter).request(params, "api/v1/applicationagency/add_apply");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_agency;
    }
}
