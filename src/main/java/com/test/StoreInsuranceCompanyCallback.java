/*
 * Presenter bound to StoreInsuranceCompanyFragment, which the constructor hands to BasePresenter;
 * onStart, onResponse and onFailure are empty, so any response or failure routed here changes
 * nothing.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.StoreInsuranceCompanyFragment;

public class StoreInsuranceCompanyCallback extends BasePresenter<StoreInsuranceCompanyFragment> {

    public StoreInsuranceCompanyCallback(StoreInsuranceCompanyFragment activity) {
        super(activity);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBackBean) {

    }

    @Override
    public void onFailure(Throwable throwable, int errorNo, String url) {

    }
}
