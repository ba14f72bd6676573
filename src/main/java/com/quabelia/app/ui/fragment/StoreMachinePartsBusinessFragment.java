/*
 * Builds a fragment on the store_machine_parts_business layout and creates a
 * StoreMachinePartsBusinessPresenter and a StoreMachinePartsBusinessCallback, each given this
 * fragment. Its view, data and load hooks are empty.
 */
package com.quabelia.app.ui.fragment;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.StoreMachinePartsBusinessCallback;
import com.test.StoreMachinePartsBusinessPresenter;

/**
 * 车机配件商家
 */

public class StoreMachinePartsBusinessFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.store_machine_parts_business;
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

    protected StoreMachinePartsBusinessPresenter makePresenter() {
        return new StoreMachinePartsBusinessPresenter(this);
    }

    protected StoreMachinePartsBusinessCallback makeModel() {
        return new StoreMachinePartsBusinessCallback(this);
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
