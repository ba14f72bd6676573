/*
 * On a car_search answer it resets the screen's loading widgets and passes the response on; on an
 * error it resets them and shows the message.
 */
package com.test;

import android.view.View;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.SellCarsActivity;

import org.json.JSONObject;

/**
 * Handles the car_search list response for SellCarsActivity.
 */
public class SellCarsSearchCallback extends BasePresenter3<SellCarsActivity> {
    public SellCarsSearchCallback(SellCarsActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/AppSellCar/car_search".equals(url)) {
                // Dialog, list visibility, refresh spinner and pull gesture are reset before the
                // data is handed on, so they settle even if parsing then throws.
                viewRef.get().loadingDialog.dismiss();
                viewRef.get().recyclerView.setVisibility(View.VISIBLE);
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.onRelease();
                // The whole response is passed on; the list is its "data" array.
                viewRef.get().onCarListLoaded(new JSONObject(JsonUtil.toJson(baseCallBackBean)));
            }
        } catch (Exception e) {
            // A failure only prints its stack trace; the activity gets no data.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable, int code, String url) {
        // The dialog, list and error tip apply to any failed url; the refresh and gesture reset
        // only to car_search.
        viewRef.get().loadingDialog.dismiss();
        viewRef.get().recyclerView.setVisibility(View.VISIBLE);
        TipDialogUtils.showNoCancelTip(viewRef.get(), throwable.getMessage());
        if ("api/v1/AppSellCar/car_search".equals(url)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.onRelease();
        }
    }
}
