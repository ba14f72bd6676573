package com.test;

import com.quabelia.app.ui.activity.UpgradePartnerFull;

/**
 * Binds UpgradePartnerFull as the view; adds no members beyond BasePresenter2.
 */
public class UpgradePartnerFullPresenter extends BasePresenter2<UpgradePartnerFull> {
    public UpgradePartnerFullPresenter(UpgradePartnerFull view) {
        super(view);
    }
}
