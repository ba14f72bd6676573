/*
 * Feeds the recharge record list of RechargeNotesActivity from the advertisset_record endpoint. On
 * success or failure it first stops the pull-to-refresh spinner and the load-more state; success
 * then hands the parsed response to loadRecords, and failure shows a tip.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RechargeNotesActivity;

import org.json.JSONObject;

public class RechargeNotesPresenter extends BasePresenter3<RechargeNotesActivity> {
    public RechargeNotesPresenter(RechargeNotesActivity rechargeNotesActivity) {
        super(rechargeNotesActivity);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean callBackBean) {
        try {
            // Both indicators are reset before parsing, so they stop even if the JSON step throws.
            if ("api/v1/payment/advertisset_record".equals(url)) {
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoading();
                // The whole callback bean is converted, not just its data, so loadRecords gets the
                // wrapper object.
                JSONObject jsonObject = new JSONObject(JsonUtil.toJson(callBackBean));
                viewRef.get().loadRecords(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, int code, String url) {
        if ("api/v1/payment/advertisset_record".equals(url)) {

            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
            TipDialogUtils.showNoCancelTip(viewRef.get(),error.getMessage());
        }
    }

    @Override
    public void onFinish() {

    }
}
