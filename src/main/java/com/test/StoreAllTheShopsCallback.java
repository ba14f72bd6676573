/*
 * Presenter bound to StoreAllTheShopsFragment, which is passed to the BasePresenter constructor as
 * its activity argument; its start, response and failure hooks have empty bodies and change
 * nothing.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.StoreAllTheShopsFragment;

public class StoreAllTheShopsCallback extends BasePresenter<StoreAllTheShopsFragment> {

    public StoreAllTheShopsCallback(StoreAllTheShopsFragment activity) {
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
