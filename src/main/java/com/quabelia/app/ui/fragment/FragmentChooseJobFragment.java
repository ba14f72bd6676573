/*
 * Fragment with its presenter and model wired to itself but no behaviour: initView, initData,
 * loadData and onClick are all empty.
 */
package com.quabelia.app.ui.fragment;

import android.view.View;

import com.quabelia.app.base.baseui.BaseFragment;
import com.test.ChooseJobCallback;
import com.test.ChooseJobFragmentHelper;

public class FragmentChooseJobFragment extends BaseFragment<ChooseJobFragmentHelper, ChooseJobCallback> implements View.OnClickListener {


    @Override
    public ChooseJobFragmentHelper createPresenter() {
        return new ChooseJobFragmentHelper(this);
    }

    @Override
    public ChooseJobCallback createModel() {
        // The model also receives this fragment.
        return new ChooseJobCallback(this);
    }

    @Override
    public int getLayoutId() {
        // Returns 0 rather than a layout resource id.
        return 0;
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

    @Override
    public void onClick(View v) {

    }


}
