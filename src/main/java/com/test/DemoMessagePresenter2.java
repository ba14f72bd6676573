/*
 * Binds DemoMessageActivity to the presenter base but reacts to nothing: the start, success and
 * failure callbacks are all empty, so every reply routed here is dropped.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.DemoMessageActivity;

public class DemoMessagePresenter2 extends BasePresenter3<DemoMessageActivity> {


    public DemoMessagePresenter2(DemoMessageActivity view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean bean) {

    }

    @Override
    public void onFailure(Throwable t, int errorNo, String url) {

    }
}
