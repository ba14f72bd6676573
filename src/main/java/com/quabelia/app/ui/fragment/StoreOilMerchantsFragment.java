/*
 * Builds a fragment on the store_oil_merchants layout and creates a StoreOilMerchantsPresenter and
 * a StoreOilMerchantsCallback bound to it. Its view, data and load hooks are empty.
 */
package com.quabelia.app.ui.fragment;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.StoreOilMerchantsCallback;
import com.test.StoreOilMerchantsPresenter;

/**
 * 油卡商家
 */

public class StoreOilMerchantsFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.store_oil_merchants;
    }

    @Override
    public Object createPresenter() {
        // Delegates to makePresenter so a subclass can return its own presenter.
        return this.makePresenter();
    }

    @Override
    public Object createModel() {
        return this.makeModel();
    }

    protected StoreOilMerchantsPresenter makePresenter() {
        return new StoreOilMerchantsPresenter(this);
    }

    protected StoreOilMerchantsCallback makeModel() {
        return new StoreOilMerchantsCallback(this);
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


}
