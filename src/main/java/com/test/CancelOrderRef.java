/*
 * Binds a CancelOrderActivity view to a BasePresenter2 through its constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.CancelOrderActivity;

public class CancelOrderRef extends BasePresenter2<CancelOrderActivity> {

    public CancelOrderRef(CancelOrderActivity view) {
        super(view);
    }
}
