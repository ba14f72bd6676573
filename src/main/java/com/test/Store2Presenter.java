package com.test;

import com.quabelia.app.ui.activity.Store2Activity;

/**
 * Adds nothing to BasePresenter2 beyond tying it to this activity type.
 */
public class Store2Presenter extends BasePresenter2<Store2Activity> {
    public Store2Presenter(Store2Activity view) {
        super(view);
    }
}
