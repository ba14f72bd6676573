/*
 * Callback bound to AddNewCarsActivity whose start, success and failure handlers are all empty, so
 * no response routed here changes anything on screen.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AddNewCarsActivity;

public class AddNewCarsCallback extends BasePresenter3<AddNewCarsActivity> {

    public AddNewCarsCallback(AddNewCarsActivity ref) {
        super(ref);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
    }


    @Override
    public void onFailure(Throwable t, int active, String url) {

    }
}
