/*
 * Feeds the earnings-details activity from the OrderInfo info API. Success stops pull-to-refresh
 * and load-more and hands the result to showEarningsData; failure stops them and shows a
 * non-cancellable tip with the error message.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CheckEarningsDetailsActivity;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * 收益详情 P
 */
public class EarningsDetailsPresenter extends BasePresenter3<CheckEarningsDetailsActivity> {

    private final SimpleDateFormat rangeFormat = new SimpleDateFormat("yyyy");

    public EarningsDetailsPresenter(CheckEarningsDetailsActivity view) {
        super(view);
    }

    @Override
    public void onSuccess(String apiName, BaseCallBackBean bean) {
        try {
            if ("api/v1/OrderInfo/info".equals(apiName)) {
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoading();

                // The whole bean is serialized here, not just bean.data, so showEarningsData gets
                // the full response object.
                viewRef.get().showEarningsData(new JSONObject(gson.toJson(bean)));
            }
        } catch (Exception ex) {
            // A parse or display failure is only printed; the loading indicators have already
            // stopped.
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e, int errorCode, String apiName) {
        if ("api/v1/OrderInfo/info".equals(apiName)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }

    @Override
    public void onStart() {
    }
}
