/*
 * Binds a BuyCarsDetailsActivity view to a BasePresenter2 through its constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.BuyCarDetailsActivity;

public class BuyCarDetailsRef extends BasePresenter2<BuyCarDetailsActivity> {
    public BuyCarDetailsRef(BuyCarDetailsActivity view) {
        super(view);
    }
}
