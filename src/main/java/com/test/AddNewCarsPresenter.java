package com.test;

import com.quabelia.app.ui.activity.AddNewCarsActivity;

/**
 * Presenter for AddNewCarsActivity with only the BasePresenter2 wiring.
 */
public class AddNewCarsPresenter extends BasePresenter2<AddNewCarsActivity> {

    public AddNewCarsPresenter(AddNewCarsActivity activity) {
        super(activity);
    }
}
