/*
 * Binds a presenter to PasswordActivity via BasePresenter2 without adding behaviour.
 */
package com.test;

import com.quabelia.app.ui.activity.PasswordActivity;

public class PasswordPresenter extends BasePresenter2<PasswordActivity> {

    public PasswordPresenter(PasswordActivity activity) {
        super(activity);
    }

}
