/*
 * Presenter for StoreLendingInstitutionsFragment; it only passes that view to BasePresenter2 and
 * adds no logic.
 */
package com.test;

import com.quabelia.app.ui.fragment.StoreLendingInstitutionsFragment;

/**
 * 商店借贷机构P层
 */
public class StoreLendingInstitutionsPresenter extends BasePresenter2<StoreLendingInstitutionsFragment> {

    public StoreLendingInstitutionsPresenter(StoreLendingInstitutionsFragment view) {
        super(view);
    }
}
