/*
 * Presenter for StoreDetailsActivity; it only passes that view to BasePresenter2 and adds nothing.
 */
package com.test;

import com.quabelia.app.ui.activity.StoreDetailsActivity;

/**
 * 商店 详情 Presenter
 */
public class StoreDetailsPresenter extends BasePresenter2<StoreDetailsActivity> {

    public StoreDetailsPresenter(StoreDetailsActivity view) {
        super(view);
    }

}
