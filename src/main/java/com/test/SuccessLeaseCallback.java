/*
 * Connects SuccessLeaseActivity to the BasePresenter3 callbacks, but its success, error and finish
 * handlers are all empty, so replies routed here change nothing.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.SuccessLeaseActivity;

public class SuccessLeaseCallback extends BasePresenter3<SuccessLeaseActivity> {

    public SuccessLeaseCallback(SuccessLeaseActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {

    }

    @Override
    public void onError(Throwable throwable, int statusCode, String method) {

    }

    @Override
    public void onFinish() {

    }
}
