/*
 * Hands a FragmentChooseJobFragment to BasePresenter2 through the constructor and adds no behavior
 * of its own.
 */
package com.test;

import com.quabelia.app.ui.fragment.FragmentChooseJobFragment;

public class ChooseJobFragmentHelper extends BasePresenter2<FragmentChooseJobFragment> {

    public ChooseJobFragmentHelper(FragmentChooseJobFragment fragment) {
        super(fragment);
    }
}
