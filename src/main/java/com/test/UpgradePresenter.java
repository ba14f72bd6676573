package com.test;

import com.quabelia.app.ui.activity.UpgradeActivity;

/**
 * Binds UpgradeActivity as the view; adds no members beyond BasePresenter2.
 */
public class UpgradePresenter extends BasePresenter2<UpgradeActivity> {
    public UpgradePresenter(UpgradeActivity view) {
        super(view);
    }
}
