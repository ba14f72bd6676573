/*
 * Binds an InsuranceCompanyDetailsActivity to the BasePresenter3 callback methods. onFinish,
 * onSuccess and onFailure all have empty bodies, so every response or failure sent here is ignored
 * and this class never touches the activity.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.InsuranceCompanyDetailsActivity;

public class InsuranceCompanyDetailsCallback extends BasePresenter3<InsuranceCompanyDetailsActivity> {
    public InsuranceCompanyDetailsCallback(InsuranceCompanyDetailsActivity activity) {
        super(activity);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(String path, BaseCallBackBean baseCallBackBean) {

    }

    @Override
    public void onFailure(Throwable t, int errno, String url) {

    }
}
