/*
 * Handles the machine-for-sale list reply for BuyCarsActivity. On success it closes the loading
 * dialog, shows the list, ends the refresh and passes the whole response as a JSONObject to
 * handleListResponse, status fields as well as data.
 */
package com.test;

import android.view.View;

import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.BuyCarsActivity;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class BuyCarsCallback extends BasePresenter3<BuyCarsActivity> {
    /**
     * filterViewId holds the filter layout's view id for other code to read.
     */
    public int filterViewId = R.id.rl_filter;
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
    public BuyCarsCallback(BuyCarsActivity activity) {
        super(activity);
    }

    @Override
    public void onResponse(String type, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/BuyyCar/maiche".equals(type)) {
                activityRef.get().loadingDialog.dismiss();
                activityRef.get().recyclerView.setVisibility(View.VISIBLE);
                activityRef.get().refreshLayout.setRefreshing(false);
                activityRef.get().touchListener.springBack();
                activityRef.get().handleListResponse(new JSONObject(JsonUtil.toJson(baseCallBackBean)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onError(Throwable throwable, int i, String type) {
        // For any failing request the dialog closes, the list is shown and the message appears;
        // only the list endpoint also resets the refresh indicators.
        activityRef.get().loadingDialog.dismiss();
        activityRef.get().recyclerView.setVisibility(View.VISIBLE);
        TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        if ("api/v1/BuyyCar/maiche".equals(type)) {
            activityRef.get().refreshLayout.setRefreshing(false);
            activityRef.get().touchListener.springBack();
        }
    }

    @Override
    public void onFinish() {
    }
}
