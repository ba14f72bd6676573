/*
 * Presenter for SuccessLeaseActivity; it only passes that view to BasePresenter2 and adds nothing.
 */
package com.test;

import com.quabelia.app.ui.activity.SuccessLeaseActivity;

public class SuccessLeasePresenter extends BasePresenter2<SuccessLeaseActivity> {

    public SuccessLeasePresenter(SuccessLeaseActivity view) {
        super(view);
    }
    
}
