package com.test;

import com.quabelia.app.ui.activity.TransferFourActivity;

/**
 * Hands the activity to the BasePresenter2 constructor and defines nothing further.
 */
public class TransferFourPresenter extends BasePresenter2<TransferFourActivity> {

    public TransferFourPresenter(TransferFourActivity transferFourActivity) {
        super(transferFourActivity);
    }


}
