/*
 * Binds a BasePresenter2 to BingdingActivity and adds no behavior of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.BingdingActivity;

public class BingdingPresenter extends BasePresenter2<BingdingActivity> {
    public BingdingPresenter(BingdingActivity activity) {
        super(activity);
    }
}
