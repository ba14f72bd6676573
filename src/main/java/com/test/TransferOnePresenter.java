package com.test;

import com.quabelia.app.ui.activity.TransferOneActivity;

/**
 * Hands the activity to the BasePresenter2 constructor and defines nothing further.
 */
public class TransferOnePresenter extends BasePresenter2<TransferOneActivity> {

    public TransferOnePresenter(TransferOneActivity transferOneActivity) {
        super(transferOneActivity);
    }

}
