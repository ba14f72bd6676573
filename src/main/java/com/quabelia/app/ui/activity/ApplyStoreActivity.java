/*
 * Entry menu for applying for a store location. Five input rows each open their own input
 * activity, and the back arrow closes this one. initView binds the views, and initData makes this
 * activity the listener for the back arrow, both buttons and all five rows. onClick acts only on
 * the back arrow and the five rows. loadData is empty, so nothing is fetched, and no data moves
 * between this screen and the input screens in this code.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ApplyStoreCallback;
import com.test.ApplyStorePresenter;

/**
 * 申请驻点    店铺申请
 *
 */
public class ApplyStoreActivity extends BaseActivity implements View.OnClickListener {


    //左侧返回键
    public ImageView backButton;
    /**
     * Registered as click targets in initData, but onClick has no case for either.
     */
    public Button firstButton;
    public Button secondButton;
    //信息填写项1-5
    public LinearLayout input1Layout;
    public LinearLayout input2Layout;
    public LinearLayout input3Layout;
    public LinearLayout input4Layout;
    public LinearLayout input5Layout;


    @Override
    public ApplyStorePresenter createPresenter() {
        return new ApplyStorePresenter(this);
    }

    @Override
    public ApplyStoreCallback createModel() {
        return new ApplyStoreCallback(this);
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.left_back);
        firstButton = (Button) findViewById(R.id.button1);
        secondButton = (Button) findViewById(R.id.button2);
        input1Layout = (LinearLayout) findViewById(R.id.input_1);
        input2Layout = (LinearLayout) findViewById(R.id.input_2);
        input3Layout = (LinearLayout) findViewById(R.id.input_3);
        input4Layout = (LinearLayout) findViewById(R.id.input_4);
        input5Layout = (LinearLayout) findViewById(R.id.input_5);
        // Unlike most screens here, the title bar goes through fixTitlePadding after the other
        // views are bound, using its own title id.
        fixTitlePadding(findViewById(R.id.rl_apply_store2_title));
    }

    @Override
    public void initData() {
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        input1Layout.setOnClickListener(this);
        input2Layout.setOnClickListener(this);
        input3Layout.setOnClickListener(this);
        input4Layout.setOnClickListener(this);
        input5Layout.setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View view) {
        // Ids without a case, including both buttons, fall through with no action.
        switch (view.getId()) {
            //返回键
            case R.id.left_back:
                finish();
                break;
            case R.id.input_1:
                // Each row is opened with startActivity, not startActivityForResult, so the input
                // screens send nothing back here; the application object serves as the Context.
                startActivity(new Intent(MyApplication.instance, ApplyStoreInput1Activity.class));
                break;
            case R.id.input_2:
                startActivity(new Intent(MyApplication.instance, ApplyStoreInput2Activity.class));
                break;
            case R.id.input_3:
                startActivity(new Intent(MyApplication.instance, ApplyStoreInput3Activity.class));
                break;
            case R.id.input_4:
                startActivity(new Intent(MyApplication.instance, ApplyStoreInput4Activity.class));
                break;
            case R.id.input_5:
                startActivity(new Intent(MyApplication.instance, ApplyStoreInput5Activity.class));
                break;

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_store;
    }

}
