/*
 * Binds the all-orders screen to the presenter base with empty callbacks, so no reply changes
 * anything. The public count starts at 0 and is not changed in this class.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CheckAllOrdersActivity;

public class CheckAllOrdersPresenter extends BasePresenter<CheckAllOrdersActivity> {

    public int count = 0;

    public CheckAllOrdersPresenter(CheckAllOrdersActivity view) {
        super(view);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBack) {

    }

    @Override
    public void onError(Throwable error, int cscode, String url) {

    }


}
