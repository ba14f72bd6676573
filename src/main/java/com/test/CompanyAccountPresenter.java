package com.test;

import com.quabelia.app.ui.activity.CompanyAccountActivity;

/**
 * Model type of CompanyAccountActivity, a static screen that builds none.
 */
public class CompanyAccountPresenter extends BasePresenter3<CompanyAccountActivity> {

    public CompanyAccountPresenter(CompanyAccountActivity activity) {
        super(activity);
    }
}
