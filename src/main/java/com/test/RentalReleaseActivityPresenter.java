/*
 * Presenter for RentalReleaseActivity that holds no state and only calls the BasePresenter2
 * constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.RentalReleaseActivity;

public class RentalReleaseActivityPresenter extends BasePresenter2<RentalReleaseActivity> {

    public RentalReleaseActivityPresenter(RentalReleaseActivity mRentalReleaseActivity) {
        super(mRentalReleaseActivity);
    }
}
