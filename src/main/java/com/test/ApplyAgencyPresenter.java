/*
 * Binds a BasePresenter2 to ApplyAgencyActivity and adds no behavior of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.ApplyAgencyActivity;

public class ApplyAgencyPresenter extends BasePresenter2<ApplyAgencyActivity> {
    public ApplyAgencyPresenter(ApplyAgencyActivity activity) {
        super(activity);
    }
}
