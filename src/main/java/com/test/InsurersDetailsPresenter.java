/*
 * Presenter for InsurersDetailsActivity that only hands the activity to BasePresenter2.
 */
package com.test;

import com.quabelia.app.ui.activity.InsurersDetailsActivity;

public class InsurersDetailsPresenter extends BasePresenter2<InsurersDetailsActivity> {

    public InsurersDetailsPresenter(InsurersDetailsActivity activity) {
        super(activity);
    }

}
