/*
 * Presenter for RegisterAdvFragment; it only forwards the fragment to the BasePresenter2
 * constructor.
 */
package com.test;

import com.quabelia.app.ui.fragment.RegisterAdvFragment;

public class RegisterAdvFragmentPresenter extends BasePresenter2<RegisterAdvFragment> {
    public RegisterAdvFragmentPresenter(RegisterAdvFragment mRegisterAdvFragment) {
        super(mRegisterAdvFragment);
    }
}
