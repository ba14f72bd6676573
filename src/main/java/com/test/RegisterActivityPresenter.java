/*
 * Presenter for RegisterActivity with no behavior beyond the BasePresenter2 constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.RegisterActivity;

public class RegisterActivityPresenter extends BasePresenter2<RegisterActivity> {
    public RegisterActivityPresenter(RegisterActivity mRegisterActivity) {
        super(mRegisterActivity);
    }
}
