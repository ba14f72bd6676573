/*
 * Fills BaseFragment's createPresenter and createModel hooks with an EarningSevenPresenter and an
 * EarningFragmentSevenCallback, and supplies the earning_fragment_seven layout.
 */
package com.quabelia.app.ui.fragment;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.EarningFragmentSevenCallback;
import com.test.EarningSevenPresenter;

public class EarningFragmentSeven extends BaseFragment {
    @Override
    public Object createPresenter() {
        return this.makePresenter();
    }

    @Override
    public Object createModel() {
        return this.makeModel();
    }

    protected EarningSevenPresenter makePresenter() {
        return new EarningSevenPresenter(this);
    }

    protected EarningFragmentSevenCallback makeModel() {
        return new EarningFragmentSevenCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.earning_fragment_seven;
    }

    /**
     * Left empty, like initData and loadData, so this class looks up no views and sends no
     * request.
     */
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
