/*
 * Relays the business-audit list and approval replies to the BusinessReview screen. A list reply
 * stops the refresh indicators and hands the data, parsed as a JSONArray, to onDataLoaded. An
 * approval reply shows the server's msg and calls reloadData. On errors the throwable's message is
 * shown, and a failed approval also calls reloadData.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.BusinessReview;

import org.json.JSONArray;
import org.json.JSONException;

public class BusinessReviewCallback extends BasePresenter3<BusinessReview> {
    public BusinessReviewCallback(BusinessReview activity) {
        super(activity);
    }

    @Override
    public void onResponse(String type, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/businessaudit/businessaudit_list".equals(type)) {
                activityRef.get().refreshLayout.setRefreshing(false);
                activityRef.get().touchListener.springBack();
                // Only JSONException is caught, so a data payload that is not an array is printed
                // and the screen is left unchanged.
                activityRef.get().onDataLoaded(new JSONArray(JsonUtil.toJson(baseCallBackBean.data)));
            } else if ("api/v1/businessaudit/approved".equals(type)) {
                TipDialogUtils.showNoCancelTip(activityRef.get(), baseCallBackBean.msg);
                activityRef.get().reloadData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable, int i, String type) {
        if ("api/v1/businessaudit/businessaudit_list".equals(type)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
            activityRef.get().refreshLayout.setRefreshing(false);
            activityRef.get().touchListener.springBack();
        } else if ("api/v1/businessaudit/approved".equals(type)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
            activityRef.get().reloadData();
        }
    }

    @Override
    public void onFinish() {

    }

}
