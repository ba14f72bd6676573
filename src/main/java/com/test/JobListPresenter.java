/*
 * Handles the reply to the recruitment work-list request for LookingForJobsActivity. On success or
 * failure it stops the pull-to-refresh spinner, ends the load-more state and closes the loading
 * dialog. On success it then shows the list and passes the reply on; on failure it shows the error
 * message in a tip dialog.
 */
package com.test;

import android.view.View;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.LookingForJobsActivity;

import org.json.JSONObject;

public class JobListPresenter extends BasePresenter3<LookingForJobsActivity> {


    public JobListPresenter(LookingForJobsActivity recruitHireListActivity) {
        super(recruitHireListActivity);
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if (url.equals("api/v1/AppRecruit/work")) {
                //招聘的接口
                activityRef.get().refreshLayout.setRefreshing(false);
                activityRef.get().touchListener.finishLoading();
                activityRef.get().loadingDialog.dismiss();
                activityRef.get().recyclerView.setVisibility(View.VISIBLE);
                // The whole reply bean is re-serialised to JSON and handed over, not only its data
                // field. A serialisation or parse error goes to the catch and is only printed.
                activityRef.get().onWorksLoaded(new JSONObject(JsonUtil.toJson(baseCallBackBean)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorCode, String url) {
        if (url.equals("api/v1/AppRecruit/work")) {
            activityRef.get().refreshLayout.setRefreshing(false);
            activityRef.get().touchListener.finishLoading();
            activityRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }
    }


}
