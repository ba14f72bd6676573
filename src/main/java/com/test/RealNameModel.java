/*
 * Ties RealNameActivity to BasePresenter2 and adds no behaviour.
 */
package com.test;

import com.quabelia.app.ui.activity.RealNameActivity;

public class RealNameModel extends BasePresenter2<RealNameActivity> {

    public RealNameModel(RealNameActivity activity) {
        super(activity);
    }

}
