package com.test;

import com.quabelia.app.ui.activity.TransferFiveActivity;

/**
 * Hands the activity to BasePresenter2 and defines nothing further.
 */
public class TransferFivePresenter extends BasePresenter2<TransferFiveActivity> {
    public TransferFivePresenter(TransferFiveActivity activity) {
        super(activity);
    }

}
