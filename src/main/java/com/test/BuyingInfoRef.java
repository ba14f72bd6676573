/*
 * Binds a BuyingInformationActivity view to a BasePresenter2 through its constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.BuyingInformationActivity;

public class BuyingInfoRef extends BasePresenter2<BuyingInformationActivity> {
    public BuyingInfoRef(BuyingInformationActivity view) {
        super(view);
    }
}
