package com.test;

import com.quabelia.app.ui.activity.ThirdPartyInspectionInstitutionsDetailsActivity;

/**
 * Passes the details activity to the BasePresenter2 constructor and adds no behavior of its own.
 */
public class ThirdPartyInspectionDetailsPresenter extends BasePresenter2<ThirdPartyInspectionInstitutionsDetailsActivity> {
    public ThirdPartyInspectionDetailsPresenter(ThirdPartyInspectionInstitutionsDetailsActivity activity) {
        super(activity);
    }
}
