/*
 * Adds no behaviour; the constructor only passes the activity up to the base presenter.
 */
package com.test;

import com.quabelia.app.ui.activity.OilMerchantsDetailsActivity;

public class OilMerchantsDetailsPresenter extends BasePresenter2<OilMerchantsDetailsActivity> {

    public OilMerchantsDetailsPresenter(OilMerchantsDetailsActivity activity) {
        super(activity);
    }
}
