/*
 * Runs a two-step payment for one order. The api/v1/pay/getpayorder response is parsed by
 * parseOrder to show the order number and price, and then the content layout is revealed. A later
 * api/v1/pay/payorder_app response fills the public payment fields and then calls one of the
 * activity's two pay methods, chosen by payType. An error on either URL closes the loading dialog
 * and shows a one-second toast.
 */
package com.test;

import android.view.View;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MoneyToPayActivity;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyToPayPresenter extends BasePresenter3<MoneyToPayActivity> {
    /**
     * parseOrder fills orderString and orderId; the payorder_app branch of onSuccess fills the
     * remaining fields.
     */
    public String orderString;
    public String orderId;
    public String payResult;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timestamp; // 时间戳
    public String sign;

    public MoneyToPayPresenter(MoneyToPayActivity moneyToPayActivity) {super(moneyToPayActivity);}

    public void parseOrder(BaseCallBackBean baseCallBackBean) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.a(baseCallBackBean.data));
            // optInt gives 0 when id is missing, so orderId becomes "0" rather than null.
            orderId = String.valueOf(jsonObject.optInt("id"));
            // price is shown exactly as delivered and is appended to the button text with no
            // separator.
            String price = jsonObject.optString("price");
            //将订单编号显示出来
            orderString = jsonObject.optString("order_str");
            ActivityRef.get().orderTextView.setText("订单编号："+orderString);
            //将订单金额显示出来
            ActivityRef.get().moneyTextView.setText("订单金额：￥" + price);
            ActivityRef.get().nextButton.setText("确认支付"+ price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        String timestampStr;
        if ("api/v1/pay/getpayorder".equals(url)) {
            parseOrder(baseCallBackBean);
            //关闭加载进度条对话框
            ActivityRef.get().loadingDialog.dismiss();
            ActivityRef.get().contentLayout.setVisibility(View.VISIBLE);
        }else if ("api/v1/pay/payorder_app".equals(url)) {
            // Set before parsing, so payResult holds String.valueOf of the raw data even if
            // parsing fails.
            payResult = String.valueOf(baseCallBackBean.data);
            try {
                JSONObject jsonObject = new JSONObject(JsonUtil.a(baseCallBackBean.data));
                partnerId = jsonObject.optString("partnerid");
                prepayId = jsonObject.optString("prepayid");
                nonceStr = jsonObject.optString("noncestr");
                sign = jsonObject.optString("sign");
                timestampStr = jsonObject.optString("timestamp");
                // toPlainString drops exponent notation, so a timestamp delivered as "1.7E9"
                // becomes "1700000000". An empty or non-numeric value throws
                // NumberFormatException, which the JSONException catch does not cover.
                timestamp = new BigDecimal(timestampStr).toPlainString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The pay call runs even when the JSON parse failed, using whatever the fields already
            // held. payType "0" and "1" pick the two methods, and any other value does nothing.
            if (ActivityRef.get().payType.equals("0")) {
                ActivityRef.get().payWithAlipay();
            }else if (ActivityRef.get().payType.equals("1")) {
                ActivityRef.get().payWithWeChat();
            }
        }
    }

    @Override
    public void onError(Throwable th, int code, String url) {
        // Dismissed for every URL before the checks below.
        ActivityRef.get().loadingDialog.dismiss();
        if ("api/v1/pay/getpayorder".equals(url)) {
            ToastUtil.showToastForDuration(ActivityRef.get(),th.getMessage(),1000);
        }
        if ("api/v1/pay/payorder_app".equals(url)) {
            ToastUtil.showToastForDuration(ActivityRef.get(),th.getMessage(),1000);
        }
    }

    @Override
    public void onDetach() {

    }
}
