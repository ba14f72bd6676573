/*
 * Binds a BasePresenter2 to ApplyStoreActivity and adds no behavior of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.ApplyStoreActivity;

public class ApplyStorePresenter extends BasePresenter2<ApplyStoreActivity> {
    public ApplyStorePresenter(ApplyStoreActivity activity) {
        super(activity);
    }
}
