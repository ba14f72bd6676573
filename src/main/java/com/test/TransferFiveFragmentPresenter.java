package com.test;

import com.quabelia.app.ui.fragment.TransferFiveFragment;

/**
 * Hands the fragment to the BasePresenter2 constructor and defines nothing further.
 */
public class TransferFiveFragmentPresenter extends BasePresenter2<TransferFiveFragment> {


    public TransferFiveFragmentPresenter(TransferFiveFragment transferFiveFragment) {
        super(transferFiveFragment);
    }


}
