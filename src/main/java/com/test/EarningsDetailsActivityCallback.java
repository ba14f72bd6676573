/*
 * Ties request events to EarningsDetailsActivity without acting on them: onStart, onSuccess and
 * onFailure are all empty overrides.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.EarningsDetailsActivity;

public class EarningsDetailsActivityCallback extends BasePresenter3<EarningsDetailsActivity> {
    public EarningsDetailsActivityCallback(EarningsDetailsActivity view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean responseBody) {

    }

    @Override
    public void onFailure(Throwable e, int errorType, String url) {

    }
}
