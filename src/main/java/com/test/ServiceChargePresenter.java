/*
 * Ties ServiceChargeActivity to BasePresenter2 through its constructor alone, adding no members of
 * its own.
 */
package com.test;

import com.quabelia.app.ui.activity.ServiceChargeActivity;

public class ServiceChargePresenter extends BasePresenter2<ServiceChargeActivity> {

    public ServiceChargePresenter(ServiceChargeActivity activity) {
        super(activity);
    }
}
