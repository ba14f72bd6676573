package com.test;

import com.quabelia.app.ui.activity.AddInputActivity;

/**
 * Binds AddInputActivity to the shared presenter base and adds no behavior of its own.
 */
public class AddInputPresenter extends BasePresenter2<AddInputActivity> {

    public AddInputPresenter(AddInputActivity activity) {
        super(activity);
    }
}
