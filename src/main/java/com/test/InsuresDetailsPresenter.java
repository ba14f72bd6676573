/*
 * Presenter for InsuresDetailsActivity that only hands the activity to BasePresenter2.
 */
package com.test;

import com.quabelia.app.ui.activity.InsuresDetailsActivity;

public class InsuresDetailsPresenter extends BasePresenter2<InsuresDetailsActivity> {

    public InsuresDetailsPresenter(InsuresDetailsActivity activity) {
        super(activity);
    }

}
