/*
 * Ties BuyingInformationActivity to the BasePresenter3 callbacks, but every handler is empty, so
 * responses, errors and finish events have no effect here.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.BuyingInformationActivity;

public class BuyingInformationCallback extends BasePresenter3<BuyingInformationActivity> {
    public BuyingInformationCallback(BuyingInformationActivity activity) {
        super(activity);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResponse(String type, BaseCallBackBean bcb) {

    }

    @Override
    public void onError(Throwable e, int code, String type) {

    }
}
