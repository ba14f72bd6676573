/*
 * Inflates the record_three layout and creates a RecordThreeFragmentPresenter as presenter and a
 * RecordThreePresenter as model through the factory methods. initView, initData and loadData are
 * empty, so the fragment loads nothing itself.
 */
package com.quabelia.app.ui.fragment;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.RecordThreePresenter;
import com.test.RecordThreeFragmentPresenter;

public class RecordThreeFragment extends BaseFragment {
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
        return R.layout.record_three;
    }

    @Override
    public void initView() {

    }

    protected RecordThreeFragmentPresenter makePresenter() {
        return new RecordThreeFragmentPresenter(this);
    }

    protected RecordThreePresenter createModelInstance() {
        return new RecordThreePresenter(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }
}
