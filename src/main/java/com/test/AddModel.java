package com.test;

import com.quabelia.app.ui.activity.AddActivity;

/**
 * Binds AddActivity to the shared presenter base and adds no behavior of its own.
 */
public class AddModel extends BasePresenter2<AddActivity> {

    public AddModel(AddActivity activity) {
        super(activity);
    }
}
