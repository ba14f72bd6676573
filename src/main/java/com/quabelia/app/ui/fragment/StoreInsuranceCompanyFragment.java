/*
 * Builds a fragment on the store_insurance_company layout and creates a
 * StoreInsuranceCompanyPresenter and a StoreInsuranceCompanyCallback bound to it. Its view, data
 * and load hooks are empty.
 */
package com.quabelia.app.ui.fragment;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.StoreInsuranceCompanyCallback;
import com.test.StoreInsuranceCompanyPresenter;

/**
 * 保险公司
 */

public class StoreInsuranceCompanyFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.store_insurance_company;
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

    protected StoreInsuranceCompanyPresenter makePresenter() {
        return new StoreInsuranceCompanyPresenter(this);
    }

    protected StoreInsuranceCompanyCallback makeModel() {
        return new StoreInsuranceCompanyCallback(this);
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
