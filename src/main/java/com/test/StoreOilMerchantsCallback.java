/*
 * Presenter bound to StoreOilMerchantsFragment through the BasePresenter constructor; onStart,
 * onResponse and onFailure are empty, so responses and failures routed here do nothing.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.StoreOilMerchantsFragment;

public class StoreOilMerchantsCallback extends BasePresenter<StoreOilMerchantsFragment> {

    public StoreOilMerchantsCallback(StoreOilMerchantsFragment activity) {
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
