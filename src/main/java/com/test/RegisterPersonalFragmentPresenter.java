/*
 * Presenter for RegisterPersonalFragment; apart from passing the fragment to BasePresenter2, it
 * defines nothing.
 */
package com.test;

import com.quabelia.app.ui.fragment.RegisterPersonalFragment;

public class RegisterPersonalFragmentPresenter extends BasePresenter2<RegisterPersonalFragment> {
    public RegisterPersonalFragmentPresenter(RegisterPersonalFragment mRegisterPersonalFragment) {
        super(mRegisterPersonalFragment);
    }

}
