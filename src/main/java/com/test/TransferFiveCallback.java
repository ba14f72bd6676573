/*
 * Links TransferFiveActivity to BasePresenter3, with empty success, error and finish handlers.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.TransferFiveActivity;

public class TransferFiveCallback extends BasePresenter3<TransferFiveActivity> {

    public TransferFiveCallback(TransferFiveActivity activity) {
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
