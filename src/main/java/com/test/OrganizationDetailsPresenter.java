/*
 * Binds MaintenanceOrganizationDetailsActivity as a BasePresenter3, but all three callbacks are
 * empty, so request starts, successes and failures are ignored here.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MaintenanceOrganizationDetailsActivity;

public class OrganizationDetailsPresenter extends BasePresenter3<MaintenanceOrganizationDetailsActivity> {

    public OrganizationDetailsPresenter(MaintenanceOrganizationDetailsActivity details) {
        super(details);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {

    }

    @Override
    public void onFailure(Throwable t, int errorCode, String url) {

    }
}
