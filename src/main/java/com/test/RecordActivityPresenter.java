/*
 * Ties a presenter to RecordActivity. Every network callback it receives (success, failure and
 * finish) has an empty body, so no response changes the activity.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RecordActivity;

public class RecordActivityPresenter extends BasePresenter3<RecordActivity> {
    public RecordActivityPresenter(RecordActivity recordActivity) {
        super(recordActivity);
    }

    /**
     * Success responses are ignored for every url.
     */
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
