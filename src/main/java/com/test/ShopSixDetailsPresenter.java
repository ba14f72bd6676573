/*
 * Passes its ShopSixDetailsActivity to BasePresenter2 and declares no other members.
 */
package com.test;

import com.quabelia.app.ui.activity.ShopSixDetailsActivity;

public class ShopSixDetailsPresenter extends BasePresenter2<ShopSixDetailsActivity> {
    public ShopSixDetailsPresenter(ShopSixDetailsActivity view) {
        super(view);
    }
}
