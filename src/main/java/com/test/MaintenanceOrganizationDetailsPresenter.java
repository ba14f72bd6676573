package com.test;

import com.quabelia.app.ui.activity.MaintenanceOrganizationDetailsActivity;

/**
 * Binds MaintenanceOrganizationDetailsActivity as the view; adds no members beyond BasePresenter2.
 */
public class MaintenanceOrganizationDetailsPresenter extends BasePresenter2<MaintenanceOrganizationDetailsActivity> {
    public MaintenanceOrganizationDetailsPresenter(MaintenanceOrganizationDetailsActivity activity) {
        super(activity);
    }
}
