package com.test;

import com.quabelia.app.ui.activity.UpgradeAudit;

/**
 * Binds UpgradeAudit as the view; adds no members beyond BasePresenter2.
 */
public class UpgradeAuditPresenter extends BasePresenter2<UpgradeAudit> {
    public UpgradeAuditPresenter(UpgradeAudit view) {
        super(view);
    }
}
