/*
 * Presenter for StoreAllTheShopsFragment; it only passes that view to BasePresenter2 and adds
 * nothing.
 */
package com.test;

import com.quabelia.app.ui.fragment.StoreAllTheShopsFragment;

/**
 * 商店所有店铺P层
 */
public class StoreAllTheShopsPresenter extends BasePresenter2<StoreAllTheShopsFragment> {

    public StoreAllTheShopsPresenter(StoreAllTheShopsFragment view) {
        super(view);
    }
}
