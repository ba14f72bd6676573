/*
 * Presenter bound to LendingInstitutionsDetailsActivity, adding nothing beyond passing the
 * activity to BasePresenter2.
 */
package com.test;

import com.quabelia.app.ui.activity.LendingInstitutionsDetailsActivity;

public class LendingInstitutionsDetailsPresenter2 extends BasePresenter2<LendingInstitutionsDetailsActivity> {

    public LendingInstitutionsDetailsPresenter2(LendingInstitutionsDetailsActivity activity) {
        super(activity);
    }


}
