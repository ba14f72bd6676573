/*
 * Presenter for the lending institution details screen. Every callback is empty, so no response or
 * error causes any change from this class.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.LendingInstitutionsDetailsActivity;

public class LendingInstitutionsDetailsPresenter extends BasePresenter3<LendingInstitutionsDetailsActivity> {
    public LendingInstitutionsDetailsPresenter(LendingInstitutionsDetailsActivity activity) {
        super(activity);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean obj) {


    }

    @Override
    public void onError(Throwable e,int type, String url) {
    }
}
