/*
 * Binds a presenter to PasswordFragment through BasePresenter2 and adds nothing else.
 */
package com.test;

import com.quabelia.app.ui.fragment.PasswordFragment;

public class PasswordFragmentPresenter extends BasePresenter2<PasswordFragment> {

    public PasswordFragmentPresenter(PasswordFragment fragment) {
        super(fragment);
    }

}
