/*
 * Binds MyConcernDetailsActivity to the presenter base without reacting to anything. onSuccess,
 * onError and onDetach have empty bodies, so request results for this screen are not handled here.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyConcernDetailsActivity;

public class MyConcernDetailsPresenter extends BasePresenter3<MyConcernDetailsActivity> {
    public MyConcernDetailsPresenter(MyConcernDetailsActivity myConcernDetailsActivity) {
        super(myConcernDetailsActivity);
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {

    }

    @Override
    public void onError(Throwable th, int code, String url) {

    }
}
