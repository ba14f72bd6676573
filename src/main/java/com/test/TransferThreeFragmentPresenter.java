package com.test;

import com.quabelia.app.ui.fragment.TransferThreeFragment;

/**
 * Hands the fragment to the BasePresenter2 constructor and defines nothing further.
 */
public class TransferThreeFragmentPresenter extends BasePresenter2<TransferThreeFragment> {

    public TransferThreeFragmentPresenter(TransferThreeFragment transferThreeFragment) {
        super(transferThreeFragment);
    }
}
