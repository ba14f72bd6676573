/*
 * Callback bound to ApplyStoreActivity whose start, success and failure handlers are all empty, so
 * no response routed here changes the screen.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ApplyStoreActivity;

public class ApplyStoreCallback extends BasePresenter3<ApplyStoreActivity> {

    public ApplyStoreCallback(ApplyStoreActivity ref) {
        super(ref);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
    }


    @Override
    public void onFailure(Throwable t, int active, String url) {

    }
}
