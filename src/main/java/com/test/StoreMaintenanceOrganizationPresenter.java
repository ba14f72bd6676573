/*
 * Presenter for StoreMaintenanceOrganizationFragment; it only passes that view to BasePresenter2
 * and adds no logic.
 */
package com.test;

import com.quabelia.app.ui.fragment.StoreMaintenanceOrganizationFragment;

/**
 * 商店保养机构P层
 */
public class StoreMaintenanceOrganizationPresenter extends BasePresenter2<StoreMaintenanceOrganizationFragment> {

    public StoreMaintenanceOrganizationPresenter(StoreMaintenanceOrganizationFragment view) {
        super(view);
    }
}
