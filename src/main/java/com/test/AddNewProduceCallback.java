/*
 * Callback for AddNewProduceActivity in which every handler is empty. Its only constructor is
 * protected and passes null to the base as the activity reference.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AddNewProduceActivity;

public class AddNewProduceCallback extends BasePresenter3<AddNewProduceActivity> {

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
    }


    @Override
    public void onFailure(Throwable t, int active, String url) {

    }

    protected AddNewProduceCallback() {
        super(null);
    }
}
