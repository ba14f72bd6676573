/*
 * Inflates the find_password layout, whose one handled action is the back control. initData
 * registers this fragment as click listener on left_back, and onClick then finishes the host
 * activity. initView and loadData are empty, and the presenter and model come from the two factory
 * methods.
 */
package com.quabelia.app.ui.fragment;

import android.view.View;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.PasswordFragmentCallback;
import com.test.PasswordFragmentPresenter;

public class PasswordFragment extends BaseFragment implements View.OnClickListener {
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
        return R.layout.find_password;
    }

    @Override
    public void initView() {
    }

    protected PasswordFragmentPresenter makePresenter() {
        return new PasswordFragmentPresenter(this);
    }

    protected PasswordFragmentCallback createModelInstance() {
        return new PasswordFragmentCallback(this);
    }

    @Override
    public void initData() {
        rootView.findViewById(R.id.left_back).setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_back) {
            // finish closes the whole host activity, not just this fragment. getActivity() must be
            // non-null, which holds while the fragment is attached.
            getActivity().finish();
        }
    }
}
