/*
 * Binds MyCollectDetailsActivity to the presenter base with no behavior. onSuccess, onError and
 * onDetach have empty bodies, so any request result reaching this presenter is ignored.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyCollectDetailsActivity;

public class MyCollectDetailsPresenter extends BasePresenter3<MyCollectDetailsActivity> {
    public MyCollectDetailsPresenter(MyCollectDetailsActivity myCollectDetailsActivity) {
        super(myCollectDetailsActivity);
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
