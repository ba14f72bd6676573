/*
 * Detail screen for one browse record: initView reads the id extra and loadData posts it to
 * api/v1/browse/browselist, using activity_buy_car_details as its layout.
 */
package com.quabelia.app.ui.activity;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.MyBrowseDetailsPresenter;
import com.test.MyBrowseDetailsModel;

import java.util.HashMap;

/**
 * 我的足迹详情
 */
public class MyBrowseDetailsActivity extends BaseActivity<MyBrowseDetailsPresenter,MyBrowseDetailsModel> {

    public String browseId;

    @Override
    public MyBrowseDetailsModel newModel() {
        return new MyBrowseDetailsModel(this);
    }

    @Override
    public MyBrowseDetailsPresenter createPresenter() {
        return new MyBrowseDetailsPresenter(this);
    }

    @Override
    public void initView() {
        // browseId must be set before loadData runs, since it is read there; an absent extra
        // leaves it null, and that null is sent as id.
        browseId = getIntent().getStringExtra("id");
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("id",browseId);
        model.request(params, "api/v1/browse/browselist");

    }




    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_car_details;
    }
}
