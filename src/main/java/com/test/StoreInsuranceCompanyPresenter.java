/*
 * Presenter for StoreInsuranceCompanyFragment; it only passes that view to BasePresenter2 and adds
 * nothing.
 */
package com.test;

import com.quabelia.app.ui.fragment.StoreInsuranceCompanyFragment;

/**
 * 商店保险公司P层
 */
public class StoreInsuranceCompanyPresenter extends BasePresenter2<StoreInsuranceCompanyFragment> {

    public StoreInsuranceCompanyPresenter(StoreInsuranceCompanyFragment view) {
        super(view);
    }
}
