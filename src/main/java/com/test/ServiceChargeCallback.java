package com.test;

import com.quabelia.app.ui.activity.ServiceChargeActivity;

/**
 * Binds ServiceChargeActivity to the shared callback base and adds no behavior of its own.
 */
public class ServiceChargeCallback extends BasePresenter3<ServiceChargeActivity> {

    public ServiceChargeCallback(ServiceChargeActivity activity) {
        super(activity);
    }
}
