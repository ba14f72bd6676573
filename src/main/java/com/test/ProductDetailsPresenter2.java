/*
 * Connects ProductDetailsActivity to BasePresenter2 and adds no behaviour.
 */
package com.test;

import com.quabelia.app.ui.activity.ProductDetailsActivity;

public class ProductDetailsPresenter2 extends BasePresenter2<ProductDetailsActivity> {

    public ProductDetailsPresenter2(ProductDetailsActivity activity) {
        super(activity);
    }

}
