/*
 * Shows the store details layout; its only setup is the title-bar padding fix, the presenter and
 * model come from the two factory methods, and it sets no listeners and loads no data itself.
 */
package com.quabelia.app.ui.activity;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.StoreDetailsCallback;
import com.test.StoreDetailsPresenter;

/**
 * 商店详情
 */
public class StoreDetailsActivity extends BaseActivity<StoreDetailsPresenter,StoreDetailsCallback> {

    @Override
    public StoreDetailsPresenter makePresenter() {
        return new StoreDetailsPresenter(this);
    }

    @Override
    public StoreDetailsCallback buildModel() {
        return new StoreDetailsCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_details;
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.ll_title));
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }
}
