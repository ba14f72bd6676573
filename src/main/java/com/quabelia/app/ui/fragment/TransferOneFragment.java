/*
 * Shows the apply_for_transfer_one form. initView finds the phone field, the content layout and
 * the property button, and initData makes this fragment the click listener of all three. initData
 * relies on initView having filled those fields first. onClick has an empty body, so clicks on
 * these views have no effect here.
 */
package com.quabelia.app.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.test.TransferOneFragmentCallback;
import com.test.TransferOneFragmentPresenter;

public class TransferOneFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.apply_for_transfer_one;
    }

    @Override
    public void initView() {
        phoneEditText = rootView.findViewById(R.id.et_phone);
        contentLayout = rootView.findViewById(R.id.content);
        propertyButton = rootView.findViewById(R.id.property_btn);
    }

    @Override
    public void initData() {
        // The phone EditText gets a click listener too, besides its normal text input.
        phoneEditText.setOnClickListener(this);
        propertyButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }


    @Override
    public Object createPresenter() {
        // Delegates to makePresenter so a subclass can return its own
        // TransferOneFragmentPresenter.
        return this.makePresenter();
    }

    @Override
    public Object createModel() {
        return this.makeModel();
    }

    protected TransferOneFragmentPresenter makePresenter() {
        return new TransferOneFragmentPresenter(this);
    }

    protected TransferOneFragmentCallback makeModel() {
        return new TransferOneFragmentCallback(this);
    }

    /**
     * These three fields stay null until initView runs.
     */
    public EditText phoneEditText;
    public Button propertyButton;
    public LinearLayout contentLayout;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadData() {

    }


}
