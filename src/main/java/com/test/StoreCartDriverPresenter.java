/*
 * Presenter for StoreCartDriverFragment; it only passes that view to BasePresenter2 and adds
 * nothing.
 */
package com.test;

import com.quabelia.app.ui.fragment.StoreCartDriverFragment;

/**
 * 商店车司机P层
 */
public class StoreCartDriverPresenter extends BasePresenter2<StoreCartDriverFragment> {

    public StoreCartDriverPresenter(StoreCartDriverFragment view) {
        super(view);
    }
}
