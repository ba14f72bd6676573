/*
 * Presenter for StoreOilMerchantsFragment; it only passes that view to BasePresenter2 and adds
 * nothing.
 */
package com.test;

import com.quabelia.app.ui.fragment.StoreOilMerchantsFragment;

/**
 * 商店油品P层
 */
public class StoreOilMerchantsPresenter extends BasePresenter2<StoreOilMerchantsFragment> {

    public StoreOilMerchantsPresenter(StoreOilMerchantsFragment view) {
        super(view);
    }
}
