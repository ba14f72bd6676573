/*
 * Detail screen whose view, data and load hooks do nothing; it only supplies its model, its
 * presenter and the activity_buy_car_details layout to BaseActivity.
 */
package com.quabelia.app.ui.activity;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.MyCollectDetailsPresenter;
import com.test.MyCollectDetailsModel;

public class MyCollectDetailsActivity extends BaseActivity<MyCollectDetailsPresenter,MyCollectDetailsModel> {

    @Override
    public MyCollectDetailsModel newModel() {
        return new MyCollectDetailsModel(this);
    }

    @Override
    public MyCollectDetailsPresenter createPresenter() {
        return new MyCollectDetailsPresenter(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_car_details;
    }
}
