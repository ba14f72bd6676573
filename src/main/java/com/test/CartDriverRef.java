/*
 * Binds a CartDriverDetailsActivity view to a BasePresenter2 through its constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.CartDriverDetailsActivity;

public class CartDriverRef extends BasePresenter2<CartDriverDetailsActivity> {
    public CartDriverRef(CartDriverDetailsActivity view) {
        super(view);
    }
}
