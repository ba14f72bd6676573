package com.test;

import com.quabelia.app.ui.activity.AddNewAddressActivity;

/**
 * Binds AddNewAddressActivity to the shared presenter base and adds no behavior of its own.
 */
public class AddNewAddressPresenter extends BasePresenter2<AddNewAddressActivity> {

    public AddNewAddressPresenter(AddNewAddressActivity activity) {
        super(activity);
    }
}
