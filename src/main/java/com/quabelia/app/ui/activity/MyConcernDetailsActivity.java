/*
 * Detail screen whose view, data and load hooks are empty; it only supplies its model, its
 * presenter and the activity_buy_car_details layout to BaseActivity.
 */
package com.quabelia.app.ui.activity;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.MyConcernDetailsPresenter;
import com.test.MyConcernDetailsModel;

public class MyConcernDetailsActivity extends BaseActivity<MyConcernDetailsPresenter,MyConcernDetailsModel>{

    @Override
    public MyConcernDetailsModel newModel() {
        return new MyConcernDetailsModel(this);
    }

    @Override
    public MyConcernDetailsPresenter createPresenter() {
        return new MyConcernDetailsPresenter(this);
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
