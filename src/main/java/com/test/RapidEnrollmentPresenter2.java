/*
 * Attaches a presenter to RapidEnrollmentActivity through BasePresenter2 and defines nothing more.
 */
package com.test;

import com.quabelia.app.ui.activity.RapidEnrollmentActivity;

public class RapidEnrollmentPresenter2 extends BasePresenter2<RapidEnrollmentActivity> {

    public RapidEnrollmentPresenter2(RapidEnrollmentActivity activity) {
        super(activity);
    }

}
