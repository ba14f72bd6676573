/*
 * Inflates the real_company layout and supplies a RealCompanyFragmentPresenter as presenter and a
 * RealCompanyPresenter as model through the factory methods. initView, initData and loadData are
 * empty, so this class adds no behavior of its own.
 */
package com.quabelia.app.ui.fragment;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.RealCompanyPresenter;
import com.test.RealCompanyFragmentPresenter;

public class RealCompanyFragment extends BaseFragment {
    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createModelInstance();
    }
    @Override
    public int getLayoutId() {
        return R.layout.real_company;
    }

    @Override
    public void initView() {

    }

    protected RealCompanyFragmentPresenter makePresenter() {
        return new RealCompanyFragmentPresenter(this);
    }

    protected RealCompanyPresenter createModelInstance() {
        return new RealCompanyPresenter(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }
}
