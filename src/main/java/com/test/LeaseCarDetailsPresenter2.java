/*
 * Presenter for LeaseCarDetails with no behavior beyond the BasePresenter2 constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.LeaseCarDetails;

public class LeaseCarDetailsPresenter2 extends BasePresenter2<LeaseCarDetails> {

    public LeaseCarDetailsPresenter2(LeaseCarDetails activity) {
        super(activity);
    }
}
