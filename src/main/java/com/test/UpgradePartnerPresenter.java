package com.test;

import com.quabelia.app.ui.activity.UpgradePartnerActivity;

/**
 * Binds UpgradePartnerActivity as the view; adds no members beyond BasePresenter2.
 */
public class UpgradePartnerPresenter extends BasePresenter2<UpgradePartnerActivity> {
    public UpgradePartnerPresenter(UpgradePartnerActivity view) {
        super(view);
    }
}
