/*
 * Ties SetPasswordActivity to BasePresenter2 through its constructor alone, adding no members of
 * its own.
 */
package com.test;

import com.quabelia.app.ui.activity.SetPasswordActivity;

public class SetPasswordPresenter extends BasePresenter2<SetPasswordActivity> {

    public SetPasswordPresenter(SetPasswordActivity activity) {
        super(activity);
    }
}
