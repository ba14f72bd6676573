/*
 * Presenter for StoreThirdPartyInspectionInstitutionsFragment; it only passes that view to
 * BasePresenter2 and adds no other logic.
 */
package com.test;

import com.quabelia.app.ui.fragment.StoreThirdPartyInspectionInstitutionsFragment;

/**
 * 商店第三方检测P层
 */
public class StoreThirdPartyInspectionPresenter extends BasePresenter2<StoreThirdPartyInspectionInstitutionsFragment> {

    public StoreThirdPartyInspectionPresenter(StoreThirdPartyInspectionInstitutionsFragment view) {
        super(view);
    }
}
