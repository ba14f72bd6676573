/*
 * Passes an EditAddressActivity to BasePresenter2 through the constructor, adding nothing else.
 */
package com.test;

import com.quabelia.app.ui.activity.EditAddressActivity;

public class EditAddressHelper extends BasePresenter2<EditAddressActivity> {

    public EditAddressHelper(EditAddressActivity activity) {
        super(activity);
    }
}
