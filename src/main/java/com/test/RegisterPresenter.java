/*
 * Ties a presenter to RegisterActivity. Its success, failure and finish callbacks all have empty
 * bodies, so server responses routed here are ignored.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RegisterActivity;

public class RegisterPresenter extends BasePresenter3<RegisterActivity> {
    public RegisterPresenter(RegisterActivity registerActivity) {
        super(registerActivity);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean callBackBean) {

    }

    @Override
    public void onFailure(Throwable error, int code, String url) {

    }

    @Override
    public void onFinish() {

    }
}
