package com.test;

import com.quabelia.app.ui.fragment.UpgradeFragmentOne;

/**
 * Binds UpgradeFragmentOne as the view; adds no members beyond BasePresenter2.
 */
public class UpgradeFragmentOnePresenter extends BasePresenter2<UpgradeFragmentOne> {
    public UpgradeFragmentOnePresenter(UpgradeFragmentOne view) {
        super(view);
    }
}
