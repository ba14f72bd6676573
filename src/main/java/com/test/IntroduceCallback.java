/*
 * Shows the event time range on the introduce screen. onSuccess for
 * api/v1/invitationcode/activitytime dismisses the loading dialog and calls showActivityTime. That
 * method joins start_time and end_time into one label and makes the event block visible. A failure
 * on that path only dismisses the dialog and shows no message.
 */
package com.test;

import android.view.View;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.IntroduceActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroduceCallback extends BasePresenter3<IntroduceActivity> {
    public IntroduceCallback(IntroduceActivity activity) {
        super(activity);
    }
    public void showActivityTime(BaseCallBackBean baseCallBackBean){
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
            String startTime = jsonObject.optString("start_time");
            String endTime = jsonObject.optString("end_time");
            // The label is start_time, then "至", then end_time; start "A" and end "B" give "A至B",
            // and missing keys give just "至".
            viewRef.get().  tv_time.setText(startTime+"至"+endTime);
            // The block is made visible only after parsing succeeds, so a JSONException leaves it
            // hidden or as it was.
            viewRef.get().ll_huodong.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(String path, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/invitationcode/activitytime".equals(path)){
            // The dialog is dismissed before parsing, so it closes even when showActivityTime
            // fails.
            viewRef.get().  loadingDialog.dismiss();
            showActivityTime(baseCallBackBean);
        }
    }

    @Override
    public void onFailure(Throwable t, int errno, String url) {
        if ("api/v1/invitationcode/activitytime".equals(url)) {
            viewRef.get().loadingDialog.dismiss();
        }
    }
}
