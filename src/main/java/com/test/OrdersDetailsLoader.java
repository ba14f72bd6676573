package com.test;

import com.quabelia.app.ui.activity.CheckOrdersDetailsActivity;

/**
 * Binds CheckOrdersDetailsActivity as the view; adds no members beyond BasePresenter2.
 */
public class OrdersDetailsLoader extends BasePresenter2<CheckOrdersDetailsActivity> {
    public OrdersDetailsLoader(CheckOrdersDetailsActivity activity) {
        super(activity);
    }
}
