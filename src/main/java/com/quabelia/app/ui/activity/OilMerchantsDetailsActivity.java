/*
 * Shows the oil-card merchant details layout. It creates its presenter and model through the
 * BaseActivity factory hooks, adjusts the title bar padding, and loads no data of its own.
 */
package com.quabelia.app.ui.activity;

import android.os.Bundle;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.OilMerchantsDetailsCallback;
import com.test.OilMerchantsDetailsPresenter;

/**
 *  油卡商家详情
 */

public class OilMerchantsDetailsActivity  extends BaseActivity   {

    @Override
    public Object createPresenter() {
        return     newPresenter();
    }

    @Override
    public Object createModel() {
        return     createOilModel();
    }

    protected OilMerchantsDetailsPresenter newPresenter(){
        return  new   OilMerchantsDetailsPresenter(this);
    }

    protected OilMerchantsDetailsCallback createOilModel(){
        return new OilMerchantsDetailsCallback(this);
    }

    /**
     * onCreate only calls the base implementation, so setup still runs through the BaseActivity
     * hooks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_oil_merchants_details;
    }

    @Override
    public void initView() {
        // The title bar here uses ll_title rather than rl_title.
        fixTitlePadding(findViewById(R.id.ll_title));
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {

    }
}
