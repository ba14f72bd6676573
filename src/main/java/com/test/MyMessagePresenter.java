/*
 * Binds MyMessageActivity to the presenter base with no behavior. onSuccess, onError and onDetach
 * have empty bodies, so results are not handled here.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyMessageActivity;

public class MyMessagePresenter extends BasePresenter3<MyMessageActivity> {


    public MyMessagePresenter(MyMessageActivity myMessageActivity) {super(myMessageActivity);
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {

    }

    @Override
    public void onError(Throwable th, int code, String url) {

    }
}
