/*
 * Builds a fragment on the store_lending_institutions layout and creates a
 * StoreLendingInstitutionsPresenter and a StoreLendingInstitutionsCallback bound to it. Its view,
 * data and load hooks are empty.
 */
package com.quabelia.app.ui.fragment;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.StoreLendingInstitutionsCallback;
import com.test.StoreLendingInstitutionsPresenter;

public class StoreLendingInstitutionsFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.store_lending_institutions;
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

    protected StoreLendingInstitutionsPresenter makePresenter() {
        return new StoreLendingInstitutionsPresenter(this);
    }

    protected StoreLendingInstitutionsCallback makeModel() {
        return new StoreLendingInstitutionsCallback(this);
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
