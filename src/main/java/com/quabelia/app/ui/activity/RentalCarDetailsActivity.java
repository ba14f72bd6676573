/*
 * Screen shell for rental car details that supplies its layout and creates a
 * RentalCarDetailsActivityPresenter and a RentalCarDetailsPresenter through overridable factory
 * methods, leaving every setup step empty.
 */
package com.quabelia.app.ui.activity;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.RentalCarDetailsActivityPresenter;
import com.test.RentalCarDetailsPresenter;

public class RentalCarDetailsActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_rental_car_details;
    }

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected RentalCarDetailsActivityPresenter newPresenter(){
        return new RentalCarDetailsActivityPresenter(this);
    }

    protected RentalCarDetailsPresenter newModel(){
        return new RentalCarDetailsPresenter(this);
    }
    /**
     * Unlike the sibling screens, no title padding is applied and no views are looked up here.
     */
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
