/*
 * Presenter bound to StoreMaintenanceOrganizationFragment, which the constructor hands to
 * BasePresenter; its onStart, onResponse and onFailure bodies are empty, so every response or
 * failure leaves the fragment unchanged.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.StoreMaintenanceOrganizationFragment;

public class StoreMaintenanceOrganizationCallback extends BasePresenter<StoreMaintenanceOrganizationFragment> {

    public StoreMaintenanceOrganizationCallback(StoreMaintenanceOrganizationFragment activity) {
        super(activity);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBackBean) {

    }

    @Override
    public void onFailure(Throwable throwable, int errorNo, String url) {

    }
}
