/*
 * Screen shell for renting cars: it sets its layout, builds a RentCarsActivityPresenter and a
 * RentCarsPresenter through overridable factory methods, and adjusts the title bar padding, with
 * no data loading or click handling of its own.
 */
package com.quabelia.app.ui.activity;

import android.os.Bundle;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.RentCarsActivityPresenter;
import com.test.RentCarsPresenter;

public class RentCarsActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_rent_cars;
    }

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    /**
     * Adds nothing beyond the base onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    protected RentCarsActivityPresenter newPresenter() {

        return new RentCarsActivityPresenter(this);

    }


    protected RentCarsPresenter newModel() {
        return new RentCarsPresenter(this);
    }

    @Override
    public void initView() {
        fixTitlePadding(findViewById(R.id.rl_title));
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }
}
