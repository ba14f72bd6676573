/*
 * A details screen for a third-party inspection institution that only sets its layout, pads the
 * title bar, and builds its presenter and model. initData and loadData are empty, so this class
 * itself issues no request and binds no data.
 */
package com.quabelia.app.ui.activity;

import android.os.Bundle;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ThirdPartyInspectionCallback;
import com.test.ThirdPartyInspectionDetailsPresenter;

/**
 * 第三方检验机构详情
 */

public class ThirdPartyInspectionInstitutionsDetailsActivity extends BaseActivity {

    /**
     * Adds nothing beyond the superclass's onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected ThirdPartyInspectionDetailsPresenter newPresenter() {
        return new ThirdPartyInspectionDetailsPresenter(this);
    }

    protected ThirdPartyInspectionCallback newModel() {
        return new ThirdPartyInspectionCallback(this);
    }

    /**
     * Base-class hooks that delegate to the protected factories, which both receive this activity.
     */
    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_party_inspection_institutions_details;
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }
}
