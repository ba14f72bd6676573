/*
 * Binds a BasePresenter2 to ApplicantInfoActivity and adds no behavior of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.ApplicantInfoActivity;

public class ApplicantInfoPresenter extends BasePresenter2<ApplicantInfoActivity> {
    public ApplicantInfoPresenter(ApplicantInfoActivity activity) {
        super(activity);
    }
}
