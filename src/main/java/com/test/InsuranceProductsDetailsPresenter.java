/*
 * Presenter bound to InsuranceProductsDetailsActivity; it only passes the activity on to
 * BasePresenter2.
 */
package com.test;

import com.quabelia.app.ui.activity.InsuranceProductsDetailsActivity;

public class InsuranceProductsDetailsPresenter extends BasePresenter2<InsuranceProductsDetailsActivity> {

    public InsuranceProductsDetailsPresenter(InsuranceProductsDetailsActivity activity) {
        super(activity);
    }

}
