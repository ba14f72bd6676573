package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MoneyToPayActivity;

/**
 * Sends MoneyToPayActivity's order and pay requests. Their results go to the screen's presenter,
 * MoneyToPayPresenter, which shows the order and starts the chosen payment.
 */
public class MoneyToPayModel extends BasePresenter2<MoneyToPayActivity> {

    public MoneyToPayModel(MoneyToPayActivity activity) {
        super(activity);
    }

    @Override
    public void onRequestSuccess(String url, BaseCallBackBean bean) {
        viewRef.get().presenter.onResponse(url, bean);
    }

    @Override
    public void onRequestFailure(Throwable throwable, int code, String url) {
        viewRef.get().presenter.onError(throwable, code, url);
    }
}
