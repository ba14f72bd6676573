/*
 * Presenter for RentalCarDetailsActivity; the constructor forwards the activity to BasePresenter2
 * and nothing else is defined.
 */
package com.test;

import com.quabelia.app.ui.activity.RentalCarDetailsActivity;

public class RentalCarDetailsActivityPresenter extends BasePresenter2<RentalCarDetailsActivity> {

    public RentalCarDetailsActivityPresenter(RentalCarDetailsActivity mRentalCarDetailsActivity) {
        super(mRentalCarDetailsActivity);
    }
}
