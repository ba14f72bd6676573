/*
 * Passes its ShopProductsGoodActivity to BasePresenter2 and declares no other members.
 */
package com.test;

import com.quabelia.app.ui.activity.ShopProductsGoodActivity;

public class ShopProductsGoodPresenter extends BasePresenter2<ShopProductsGoodActivity> {
    public ShopProductsGoodPresenter(ShopProductsGoodActivity view) {
        super(view);
    }
}
