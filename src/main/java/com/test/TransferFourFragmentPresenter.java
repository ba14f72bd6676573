package com.test;

import com.quabelia.app.ui.fragment.TransferFourFragment;

/**
 * Hands the fragment to the BasePresenter2 constructor and defines nothing further.
 */
public class TransferFourFragmentPresenter extends BasePresenter2<TransferFourFragment> {


    public TransferFourFragmentPresenter(TransferFourFragment transferFourFragment) {
        super(transferFourFragment);
    }


}
