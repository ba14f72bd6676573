/*
 * Builds a fragment on the store_third_party_inspection_institutions layout and creates a
 * StoreThirdPartyInspectionPresenter and a StoreThirdPartyInspectionCallback, each given this
 * fragment. Its view, data and load hooks are empty.
 */
package com.quabelia.app.ui.fragment;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.StoreThirdPartyInspectionCallback;
import com.test.StoreThirdPartyInspectionPresenter;

/**
 * 第三方验车机构
 */

public class StoreThirdPartyInspectionInstitutionsFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.store_third_party_inspection_institutions;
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

    protected StoreThirdPartyInspectionPresenter makePresenter() {
        return new StoreThirdPartyInspectionPresenter(this);
    }

    protected StoreThirdPartyInspectionCallback makeModel() {
        return new StoreThirdPartyInspectionCallback(this);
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
