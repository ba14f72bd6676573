/*
 * Presenter bound to InsuranceCompanyDetailsActivity, adding nothing beyond passing the activity
 * to BasePresenter2.
 */
package com.test;

import com.quabelia.app.ui.activity.InsuranceCompanyDetailsActivity;

public class InsuranceCompanyDetailsPresenter extends BasePresenter2<InsuranceCompanyDetailsActivity> {

    public InsuranceCompanyDetailsPresenter(InsuranceCompanyDetailsActivity activity) {
        super(activity);
    }

}
