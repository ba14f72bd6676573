/*
 * Binds the real-name activity to the shared presenter base; its onDetach, onSuccess and onError
 * bodies are empty, so no response or error is handled here.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RealNameActivity;

public class RealNamePresenter extends BasePresenter2<RealNameActivity> {


    public RealNamePresenter(RealNameActivity realNameActivity) {
        super(realNameActivity);
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onSuccess(String method, BaseCallBackBean bean) {

    }

    @Override
    public void onError(Throwable e, int code, String method) {

    }
}
