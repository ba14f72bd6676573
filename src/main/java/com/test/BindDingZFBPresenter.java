/*
 * Binds a BasePresenter2 to BindDingZFBActivity and adds no behavior of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.BindDingZFBActivity;

public class BindDingZFBPresenter extends BasePresenter2<BindDingZFBActivity> {
    public BindDingZFBPresenter(BindDingZFBActivity activity) {
        super(activity);
    }
}
