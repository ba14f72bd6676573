/*
 * Sets up an insurance company details screen with its presenter and callback model. Only the
 * title bar padding is adjusted, and initData and loadData are empty, so no request is sent from
 * this class.
 */
package com.quabelia.app.ui.activity;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.InsuranceCompanyDetailsCallback;
import com.test.InsuranceCompanyDetailsPresenter;

public class InsuranceCompanyDetailsActivity extends BaseActivity {
    protected InsuranceCompanyDetailsPresenter makePresenter() {
        return new InsuranceCompanyDetailsPresenter(this);
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return makeModel();
    }

    protected InsuranceCompanyDetailsCallback makeModel() {
        return new InsuranceCompanyDetailsCallback(this);
    }

    @Override
    public void initView() {
        // Padding goes to ll_title, so the layout must contain that id.
        fixTitlePadding(findViewById(R.id.ll_title));
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insurance_company_details;
    }
}
