/*
 * Presenter bound to Store2Activity through the BasePresenter constructor; onStart, onResponse and
 * onFailure have empty bodies, so no response or failure changes the activity.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.Store2Activity;

public class Store2Callback extends BasePresenter<Store2Activity> {

    public Store2Callback(Store2Activity activity) {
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
