/*
 * Builds a fragment on the store_cart_driver layout and creates a StoreCartDriverPresenter and a
 * StoreCartDriverCallback bound to it. Its view, data and load hooks do nothing.
 */
package com.quabelia.app.ui.fragment;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.StoreCartDriverCallback;
import com.test.StoreCartDriverPresenter;

public class StoreCartDriverFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.store_cart_driver;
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

    protected StoreCartDriverPresenter makePresenter() {
        return new StoreCartDriverPresenter(this);
    }

    protected StoreCartDriverCallback makeModel() {
        return new StoreCartDriverCallback(this);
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
