/*
 * Adds no behaviour; it only hands its activity to the base presenter.
 */
package com.test;

import com.quabelia.app.ui.activity.NewMachineActivity;

public class NewMachinePresenter extends BasePresenter2<NewMachineActivity> {

    public NewMachinePresenter(NewMachineActivity activity) {
        super(activity);
    }
}
