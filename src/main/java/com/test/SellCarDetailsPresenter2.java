/*
 * Ties SellCarDetails to BasePresenter2 through its constructor alone, with no other members.
 */
package com.test;

import com.quabelia.app.ui.activity.SellCarDetails;

public class SellCarDetailsPresenter2 extends BasePresenter2<SellCarDetails> {

    public SellCarDetailsPresenter2(SellCarDetails activity) {
        super(activity);
    }
}
