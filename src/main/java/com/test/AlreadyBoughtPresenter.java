/*
 * Binds a BasePresenter2 to AlreadyBoughtActivity and adds no behavior of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.AlreadyBoughtActivity;

public class AlreadyBoughtPresenter extends BasePresenter2<AlreadyBoughtActivity> {
    public AlreadyBoughtPresenter(AlreadyBoughtActivity activity) {
        super(activity);
    }
}
