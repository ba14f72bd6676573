/*
 * Presenter for RenewActivity that only forwards the activity to BasePresenter2.
 */
package com.test;

import com.quabelia.app.ui.activity.RenewActivity;

public class RenewActivityPresenter extends BasePresenter2<RenewActivity> {

    public RenewActivityPresenter(RenewActivity mRenewActivity) {
        super(mRenewActivity);
    }
}
