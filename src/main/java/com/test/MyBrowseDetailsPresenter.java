/*
 * Binds MyBrowseDetailsActivity to the presenter base but handles nothing. onSuccess, onError and
 * onDetach have empty bodies, so every request result for this screen is dropped here.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyBrowseDetailsActivity;

public class MyBrowseDetailsPresenter extends BasePresenter3<MyBrowseDetailsActivity> {
    public MyBrowseDetailsPresenter(MyBrowseDetailsActivity myBrowseDetailsActivity) {
        super(myBrowseDetailsActivity);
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
