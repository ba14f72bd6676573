/*
 * Presenter bound to StrategyActivity. onResponse and onFailure both test for the invitationcode
 * activitytime path, but the matching branches are empty, as is onStart, so no response or failure
 * changes the activity.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.StrategyActivity;

public class StrategyCallback extends BasePresenter<StrategyActivity> {

    public StrategyCallback(StrategyActivity activity) {
        super(activity);
    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBackBean) {
        if (("api/v1/invitationcode/activitytime").equals(url)) {

        }

    }

    @Override
    public void onFailure(Throwable throwable, int errorNo, String url) {
        if (("api/v1/invitationcode/activitytime").equals(url)) {

        }
    }

    @Override
    public void onStart() {

    }
}
