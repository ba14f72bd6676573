/*
 * Presenter bound to StoreCartDriverFragment through the BasePresenter constructor; onStart,
 * onResponse and onFailure are all empty, so responses and failures routed here have no effect.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.StoreCartDriverFragment;

public class StoreCartDriverCallback extends BasePresenter<StoreCartDriverFragment> {

    public StoreCartDriverCallback(StoreCartDriverFragment activity) {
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
