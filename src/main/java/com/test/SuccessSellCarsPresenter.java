/*
 * Presenter for SuccessSellCarsActivity; it only passes that view to BasePresenter2 and adds
 * nothing.
 */
package com.test;

import com.quabelia.app.ui.activity.SuccessSellCarsActivity;

public class SuccessSellCarsPresenter extends BasePresenter2<SuccessSellCarsActivity> {

    public SuccessSellCarsPresenter(SuccessSellCarsActivity view) {
        super(view);
    }
    
}
