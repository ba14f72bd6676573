package com.test;

import com.quabelia.app.ui.activity.ChooseTypeActivity;

/**
 * Binds ChooseTypeActivity to the shared presenter base and adds no behavior of its own.
 */
public class ChooseTypeBasePresenter extends BasePresenter2<ChooseTypeActivity> {

    public ChooseTypeBasePresenter(ChooseTypeActivity activity) {
        super(activity);
    }
}
