/*
 * Binds a BasePresenter2 to AdvertiserStoreActivity and adds no behavior of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.AdvertiserStoreActivity;

public class AdvertiserStorePresenter extends BasePresenter2<AdvertiserStoreActivity> {
    public AdvertiserStorePresenter(AdvertiserStoreActivity activity) {
        super(activity);
    }
}
