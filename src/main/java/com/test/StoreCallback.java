/*
 * Handles only the myshops path. Its response stores cscode in status and then calls
 * StoreActivity.checkStoreAccess. Its failure shows the error message through ToastUtil with a
 * duration of 1000, and other paths are ignored.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.StoreActivity;

public class StoreCallback extends BasePresenter<StoreActivity> {

    public int pageIndex = 0;
    public int status;

    public StoreCallback(StoreActivity activity) {
        super(activity);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/appshops/myshops".equals(url)) {
            // Assigned first, so status already holds the new code when checkStoreAccess runs.
            status = baseCallBackBean.cscode;
            activityRef.get().checkStoreAccess();
        }
    }

    @Override
    public void onFailure(Throwable throwable, int errorNo, String url) {
        if ("api/v1/appshops/myshops".equals(url)) {
            ToastUtil.showToastForDuration(activityRef.get(), throwable.getMessage(), 1000);
        }
    }
}
