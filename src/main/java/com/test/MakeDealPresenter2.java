package com.test;

import com.quabelia.app.ui.activity.MakeDealActivity;

/**
 * Sends MakeDealActivity's request; the result goes to its model, MakeDealPresenter.
 */
public class MakeDealPresenter2 extends BasePresenter2<MakeDealActivity> {

    public MakeDealPresenter2(MakeDealActivity activity) {
        super(activity);
    }
}
