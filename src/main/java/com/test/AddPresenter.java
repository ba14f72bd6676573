/*
 * Binds the add screen to the base presenter; the success, failure and finish callbacks are all
 * empty, so request results change nothing here.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AddActivity;

public class AddPresenter  extends BasePresenter3<AddActivity> {

    public AddPresenter(AddActivity view) {
        super(view);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean checkVersionData) {
    }

    @Override
    public void onFailure(Throwable error, int index, String url) {
    }

    @Override
    public void onFinish() {
    }
}
