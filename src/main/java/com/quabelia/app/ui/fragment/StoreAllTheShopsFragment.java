/*
 * Builds a fragment on the store_all_the_shops layout that creates a StoreAllTheShopsPresenter and
 * a StoreAllTheShopsCallback, each given this fragment. Its view, data and load hooks are empty,
 * so it shows the layout without loading anything itself.
 */
package com.quabelia.app.ui.fragment;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.StoreAllTheShopsCallback;
import com.test.StoreAllTheShopsPresenter;

/**
 * 所有商家
 */

public class StoreAllTheShopsFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.store_all_the_shops;
    }

    @Override
    public Object createPresenter() {
        return this.makePresenter();
    }

    @Override
    public Object createModel() {
        return this.makeModel();
    }

    protected StoreAllTheShopsPresenter makePresenter() {
        return new StoreAllTheShopsPresenter(this);
    }

    protected StoreAllTheShopsCallback makeModel() {
        return new StoreAllTheShopsCallback(this);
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
