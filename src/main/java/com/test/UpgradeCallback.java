/*
 * Makes UpgradeActivity the view of a BasePresenter3 whose start, response and failure hooks are
 * all empty, so results delivered here change nothing on screen.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.UpgradeActivity;

public class UpgradeCallback extends BasePresenter3<UpgradeActivity> {

    public UpgradeCallback(UpgradeActivity view) {
        super(view);
    }
    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(String url, BaseCallBackBean callBackBean) {

    }

    @Override
    public void onFailure(Throwable e, int errorType, String url) {

    }
}
