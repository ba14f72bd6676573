/*
 * Shows the strategy_one layout with no presenter or model, since both factory methods return
 * null, and with empty view, data and load hooks.
 */
package com.quabelia.app.ui.fragment;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;

public class StrategyFragmentOne extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.strategy_one;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public Object createModel() {
        return null;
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
