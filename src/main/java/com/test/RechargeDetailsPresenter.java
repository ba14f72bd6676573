/*
 * Loads a recharge order's detail for its activity. parseDetails fills the public fields, shows
 * any failure cause, and when state is 5 opens the order-end screen, sets result 3 and finishes.
 * onSuccess then shows the lease layout, hides the included one and calls updateStatusView, which
 * runs after parsing and so sees the new values.
 */
package com.test;

import android.content.Intent;
import android.view.View;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CheckRechageDetails;
import com.quabelia.app.ui.activity.OrderEnd;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值详情 P
 */
public class RechargeDetailsPresenter extends BasePresenter3<CheckRechageDetails> {
    /**
     * Public so the activity can read them after parseDetails; fields set before an exception keep
     * their new values.
     */
    public String failureCause;
    public int auditProcess;
    public int id;
    public String paymentVoucher;

    public RechargeDetailsPresenter(CheckRechageDetails view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    public void parseDetails(BaseCallBackBean bean) {
        try {
            JSONObject obj = new JSONObject(gson.toJson(bean.data));
            // optInt gives 0 for a missing key, so an absent audit_process, id or state reads as
            // 0.
            auditProcess = obj.optInt("audit_process");
            id = obj.optInt("id");
            int state = obj.optInt("state");
            failureCause = obj.optString("failure_cause");

            // optString gives an empty string for a missing key, so the cause line is set only
            // when the server sent text.
            if (failureCause != null && !failureCause.equals("")) {
                viewRef.get().failureCauseText.setText("失败原因：" + failureCause);
            }

            if (state == 5) {
                Intent intent = new Intent(MyApplication.instance, OrderEnd.class);
                viewRef.get().startActivity(intent);

                Intent intent2 = new Intent();
                viewRef.get().setResult(3, intent2);

                viewRef.get().finish();
            }
            JSONArray paymentVoucherList = obj.optJSONArray("payment_voucher");
            // Keeps the first voucher with its quote characters stripped; a missing or empty array
            // throws here and is caught, leaving paymentVoucher as before.
            paymentVoucher = String.valueOf(paymentVoucherList.get(0)).replace("\"", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String apiName, BaseCallBackBean bean) {
        if ("api/v1/ManagerOrder/managerdetail".equals(apiName)) {
            parseDetails(bean);
            // These view updates run even when parseDetails has just finished the activity for
            // state 5.
            viewRef.get().ll_lease.setVisibility(View.VISIBLE);
            viewRef.get().include_lease.setVisibility(View.INVISIBLE);
            viewRef.get().updateStatusView();
        }
    }

    @Override
    public void onError(Throwable e, int errorCode, String apiName) {
        if ("api/v1/ManagerOrder/managerdetail".equals(apiName)) {
            // Only the managerdetail API shows a tip; other API names fail silently.
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }

}
