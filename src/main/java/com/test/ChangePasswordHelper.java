/*
 * Binds the presenter base to ChangePasswordActivity by passing the view up; it adds no behavior
 * of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.ChangePasswordActivity;

public class ChangePasswordHelper extends BasePresenter2<ChangePasswordActivity> {
    public ChangePasswordHelper(ChangePasswordActivity view) {
        super(view);
    }

}
