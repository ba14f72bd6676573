/*
 * Presenter bound to StoreDetailsActivity via the BasePresenter constructor; its onStart,
 * onResponse and onFailure bodies are empty, so no request path changes the screen.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.StoreDetailsActivity;

public class StoreDetailsCallback extends BasePresenter<StoreDetailsActivity> {

    public StoreDetailsCallback(StoreDetailsActivity activity) {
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
