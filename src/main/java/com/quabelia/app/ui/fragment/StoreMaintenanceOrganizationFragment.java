/*
 * Builds a fragment on the store_maintenance_organization layout and creates a
 * StoreMaintenanceOrganizationPresenter and a StoreMaintenanceOrganizationCallback, each given
 * this fragment. Its view, data and load hooks are empty.
 */
package com.quabelia.app.ui.fragment;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.StoreMaintenanceOrganizationCallback;
import com.test.StoreMaintenanceOrganizationPresenter;

/**
 * 保养维护机构
 */

public class StoreMaintenanceOrganizationFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.store_maintenance_organization;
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

    protected StoreMaintenanceOrganizationPresenter makePresenter() {
        return new StoreMaintenanceOrganizationPresenter(this);
    }

    protected StoreMaintenanceOrganizationCallback makeModel() {
        return new StoreMaintenanceOrganizationCallback(this);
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
