package com.test;

import com.quabelia.app.ui.activity.CompanyAccountActivity;

/**
 * Presenter type of CompanyAccountActivity, a static screen that builds none.
 */
public class CompanyAccountBasePresenter extends BasePresenter2<CompanyAccountActivity> {

    public CompanyAccountBasePresenter(CompanyAccountActivity activity) {
        super(activity);
    }
}
