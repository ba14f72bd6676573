/*
 * Sets up an insurance product details screen with its presenter and callback model. Only the
 * title bar padding is adjusted, and initData and loadData are empty, so this class sends no
 * request.
 */
package com.quabelia.app.ui.activity;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.InsuranceProductsDetailsCallback;
import com.test.InsuranceProductsDetailsPresenter;

public class InsuranceProductsDetailsActivity extends BaseActivity {
    protected InsuranceProductsDetailsPresenter makePresenter() {
        return new InsuranceProductsDetailsPresenter(this);
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return makeModel();
    }

    protected InsuranceProductsDetailsCallback makeModel() {
        return new InsuranceProductsDetailsCallback(this);
    }

    @Override
    public void initView() {
        // The title view here is rl_title, unlike the company screen's ll_title.
        fixTitlePadding(findViewById(R.id.rl_title));
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insurance_products_details;
    }
}
