package com.test;

import com.quabelia.app.ui.activity.AddEntrepreneurActivity;

/**
 * Model slot of AddEntrepreneurActivity. The screen's presenter, AddEntrepreneurCallback, sends
 * and handles its request.
 */
public class AddEntrepreneurModel extends BasePresenter3<AddEntrepreneurActivity> {

    public AddEntrepreneurModel(AddEntrepreneurActivity activity) {
        super(activity);
    }
}
