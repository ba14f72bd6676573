/*
 * Shows payment details for MakeDealActivity. The payment-info reply's data is converted to JSON,
 * and its account, open_bank, weixin and alipay fields go into four text views. A failed request
 * shows the error in a tip dialog.
 */
package com.test;

import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MakeDealActivity;

import org.json.JSONObject;

public class MakeDealPresenter extends BasePresenter3<MakeDealActivity> {

    public MakeDealPresenter(MakeDealActivity makeDealActivity) {
        super(makeDealActivity);
    }

    /**
     * @Description 数据处理
     */
    public void loadPaymentInfo(BaseCallBackBean baseCallBackBean){
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));

            // optString gives an empty string for a missing field, so that view is cleared rather
            // than left as it was.
            activityRef.get().accountView.setText(jsonObject.optString("account"));
            activityRef.get().openBankView.setText(jsonObject.optString("open_bank"));
            activityRef.get().weixinView.setText(jsonObject.optString("weixin"));
            activityRef.get().alipayView.setText(jsonObject.optString("alipay"));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading the data is printed and reported with a short toast.
            Toast.makeText(MyApplication.instance, "订单详情数据解析失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if (url.equals("api/v1/payment/info")) {
                //付款方式详细容
                loadPaymentInfo(baseCallBackBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorCode, String url) {
        if (url.equals("api/v1/payment/info")) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }
    }
}
