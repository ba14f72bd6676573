/*
 * Binds the property-change screen to the presenter base, but all three callbacks are empty, so
 * every reply that reaches it is dropped.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ChangePropertyActivity;

public class ChangePropertyPresenter extends BasePresenter<ChangePropertyActivity> {


    public ChangePropertyPresenter(ChangePropertyActivity view) {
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
