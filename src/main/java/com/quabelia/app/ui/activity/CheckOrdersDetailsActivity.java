/*
 * Shows one order's details screen that currently only lays out its views, pads the title bar and
 * closes when the back button is tapped; loadData sends no request.
 */
package com.quabelia.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.OrdersDetailsLoader;
import com.test.OrdersDetailsPresenter;

public class CheckOrdersDetailsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createDetailsModel();
    }

    /**
     * Overridable factories behind createPresenter and createModel; subclasses can return other
     * loader or model objects here.
     */
    protected OrdersDetailsLoader makePresenter() {
        return new OrdersDetailsLoader(this);
    }

    protected OrdersDetailsPresenter createDetailsModel() {
        return new OrdersDetailsPresenter(this);
    }


    public TextView backButton;


    @Override
    public void initView() {
        backButton = (TextView) findViewById(R.id.left_back);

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
            case R.id.left_back://退出按钮
                finish();
                break;


        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_orders_details;
    }
}
