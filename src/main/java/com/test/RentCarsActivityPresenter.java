/*
 * Presenter for RentCarsActivity; its only member passes the activity to BasePresenter2.
 */
package com.test;

import com.quabelia.app.ui.activity.RentCarsActivity;

public class RentCarsActivityPresenter extends BasePresenter2<RentCarsActivity> {

    public RentCarsActivityPresenter(RentCarsActivity mRentCarsActivity) {
        super(mRentCarsActivity);
    }
}
