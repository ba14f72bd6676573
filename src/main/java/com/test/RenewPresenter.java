/*
 * Loads payment details for a renewal screen. When the payment info request succeeds,
 * loadPaymentInfo copies four fields from the decoded JSON into the activity's text views. The
 * handler then closes the loading dialog and reveals the content. A failed request only closes the
 * dialog and shows a blocking tip.
 */
package com.test;

import android.view.View;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RenewActivity;

import org.json.JSONObject;

public class RenewPresenter extends BasePresenter3<RenewActivity> {
    public RenewPresenter(RenewActivity activity) {
        super(activity);
    }

    @Override
    public void onDetach() {

    }

    /**
     * 显示支付信息
     *
     * @param data 接口返回数据
     */
    public void loadPaymentInfo(BaseCallBackBean data) {
        try {
            // The payload must decode to a JSON object; otherwise the catch below shows a
            // parse-failure toast. Missing keys come out as empty strings.
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(data.data));
            activityRef.get().accountText.setText(jsonObject.optString("account"));
            activityRef.get().openBankText.setText(jsonObject.optString("open_bank"));
            activityRef.get().weixinText.setText(jsonObject.optString("weixin"));
            activityRef.get().alipayText.setText(jsonObject.optString("alipay"));
        } catch (Exception e) {
            e.printStackTrace();
            // The toast says the data could not be parsed.
            Toast.makeText(MyApplication.instance, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param data 接口数据
     * @param api 请求的api
     */
    @Override
    public void onRequestSuccess(String api, BaseCallBackBean data) {
        try {
            if (api.equals("api/v1/payment/info")) {
                loadPaymentInfo(data);
                // Because loadPaymentInfo catches its own errors, the dialog is closed and the
                // content shown even when parsing failed.
                activityRef.get().loadingDialog.dismiss();
                activityRef.get().contentLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param throwable 错误
     * @param code 错误码
     * @param api 请求的api
     */
    @Override
    public void onRequestFailure(Throwable throwable, int code, String api) {
        if (api.equals("api/v1/payment/info")) {
            // On failure the content layout is not made visible; only the dialog is closed and the
            // message shown in a non-cancellable tip.
            activityRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        }

    }
}
