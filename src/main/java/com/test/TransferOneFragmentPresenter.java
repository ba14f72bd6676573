package com.test;

import com.quabelia.app.ui.fragment.TransferOneFragment;

/**
 * Hands the fragment to the BasePresenter2 constructor and defines nothing further.
 */
public class TransferOneFragmentPresenter extends BasePresenter2<TransferOneFragment> {
    public TransferOneFragmentPresenter(TransferOneFragment transferOneFragment) {
        super(transferOneFragment);
    }
}
