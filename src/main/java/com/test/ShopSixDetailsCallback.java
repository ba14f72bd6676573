package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ShopSixDetailsActivity;

/**
 * Callback for ShopSixDetailsActivity. No response or failure is handled, and shopPhone is not read
 * in this class.
 */
public class ShopSixDetailsCallback extends BasePresenter<ShopSixDetailsActivity> {

    public String shopPhone;

    public ShopSixDetailsCallback(ShopSixDetailsActivity activity) {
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
