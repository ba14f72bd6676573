/*
 * Binds a BasePresenter2 to BingDingWXActivity and adds no behavior of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.BingDingWXActivity;

public class BingDingWXPresenter extends BasePresenter2<BingDingWXActivity> {
    public BingDingWXPresenter(BingDingWXActivity activity) {
        super(activity);
    }
}
