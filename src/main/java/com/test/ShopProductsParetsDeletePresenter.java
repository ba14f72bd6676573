/*
 * Passes its ShopProductsParetsDeleteActivity to BasePresenter2 and declares nothing else of its
 * own.
 */
package com.test;

import com.quabelia.app.ui.activity.ShopProductsParetsDeleteActivity;

public class ShopProductsParetsDeletePresenter extends BasePresenter2<ShopProductsParetsDeleteActivity> {
    public ShopProductsParetsDeletePresenter(ShopProductsParetsDeleteActivity view) {
        super(view);
    }
}
