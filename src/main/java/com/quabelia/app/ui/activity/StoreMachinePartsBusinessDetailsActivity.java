/*
 * Shows the machine-parts business details layout. The presenter and model come from makePresenter
 * and buildModel. initView only fixes the title-bar padding, and initData and loadData are empty,
 * so the activity itself fetches nothing.
 */
package com.quabelia.app.ui.activity;

import android.os.Bundle;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.StoreMachinePartsBusinessDetailsCallback;
import com.test.StoreMachinePartsDetailsPresenter;

public class StoreMachinePartsBusinessDetailsActivity extends BaseActivity<StoreMachinePartsDetailsPresenter,StoreMachinePartsBusinessDetailsCallback> {

    @Override
    public StoreMachinePartsDetailsPresenter makePresenter() {
        return new StoreMachinePartsDetailsPresenter(this);
    }

    @Override
    public StoreMachinePartsBusinessDetailsCallback buildModel() {
        return new StoreMachinePartsBusinessDetailsCallback(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Only passes the saved-state bundle on to the base class.
        super.onCreate(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_machine_parts_business_details;
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.ll_title));
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }
}
