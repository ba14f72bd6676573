/*
 * Presenter for the order-details activity; every override is empty, so it only hands the view to
 * BasePresenter3.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CheckOrdersDetailsActivity;

/**
 * 订单详情 P
 */
public class OrdersDetailsPresenter extends BasePresenter3<CheckOrdersDetailsActivity> {
    public OrdersDetailsPresenter(CheckOrdersDetailsActivity view) {
        super(view);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String apiName, BaseCallBackBean bean) {
    }

    @Override
    public void onError(Throwable e, int errorCode, String apiName) {
    }
}
