package com.quabelia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.TransferThreeFragmentCallback;
import com.test.TransferThreeFragmentPresenter;

public class TransferThreeFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.apply_for_transfer_three;
    }

    @Override
    public void initView() {

    }

    /**
     * Inflates apply_for_transfer_three directly rather than through super, and keeps it
     * as rootView, which the base's hooks use. Keep this layout the same as getLayoutId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.apply_for_transfer_three, container, false);
        return rootView;
    }


    @Override
    public Object createPresenter() {
        // Presenter and model are created for this fragment, but initView, initData and loadData
        // are empty, so nothing is requested.
        return this.makePresenter();
    }

    @Override
    public Object createModel() {
        return this.makeModel();
    }

    protected TransferThreeFragmentPresenter makePresenter() {
        return new TransferThreeFragmentPresenter(this);
    }

    protected TransferThreeFragmentCallback makeModel() {
        return new TransferThreeFragmentCallback(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

}
