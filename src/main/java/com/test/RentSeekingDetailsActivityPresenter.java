/*
 * Presenter for RentSeekingDetailsActivity with no state or methods of its own beyond the
 * BasePresenter2 constructor call.
 */
package com.test;

import com.quabelia.app.ui.activity.RentSeekingDetailsActivity;

public class RentSeekingDetailsActivityPresenter extends BasePresenter2<RentSeekingDetailsActivity> {

    public RentSeekingDetailsActivityPresenter(RentSeekingDetailsActivity mRentSeekingDetailsActivity) {
        super(mRentSeekingDetailsActivity);
    }
}
