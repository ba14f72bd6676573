/*
 * Presenter for LeaseReleaseActivity that only passes the activity to BasePresenter2.
 */
package com.test;

import com.quabelia.app.ui.activity.LeaseReleaseActivity;

public class LeaseReleasePresenter2 extends BasePresenter2<LeaseReleaseActivity> {

    public LeaseReleasePresenter2(LeaseReleaseActivity activity) {
        super(activity);
    }

}
