package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.BingdingActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the binding overview. It loads the saved Alipay, WeChat and bank card info into
 * the screen.
 */
public class BindingInfoPresenter extends BasePresenter3<BingdingActivity>{

    public BindingInfoPresenter(BingdingActivity bingdingActivity) {
        super(bingdingActivity);
    }
    @Override
    public void onStart(){}
    @Override
    public void onSuccess(String apiName, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/invitationcode/incomeinfo".equals(apiName)) {
            viewRef.get().loadingDialog.dismiss();
            fillBindingInfo(baseCallBackBean);
        }
    }
    @Override
    public void onFailure(Throwable t, int errorNo, String apiName) {
        if ("api/v1/invitationcode/incomeinfo".equals(apiName)) {
            viewRef.get().loadingDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get(), t.getMessage(), 1000);
        }
    }
    /**
     * The three blocks parse the same data separately and each catches its own JSONException.
     * realName is written by each block that runs, and the bank block always sets it, so its value
     * is the one kept.
     */
    public void fillBindingInfo(BaseCallBackBean baseCallBackBean) {
        // 加载支付宝信息
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
            viewRef.get().alipayAccount = jsonObject.optString("alipay");
            // optString returns "" for a missing key, so an absent account leaves the text
            // unchanged.
            if (viewRef.get().alipayAccount != null && !viewRef.get().alipayAccount.equals("")) {
                viewRef.get().alipayText.setText(viewRef.get().alipayAccount);
                viewRef.get().realName = jsonObject.optString("name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 加载微信信息
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
            viewRef.get().wxAccount = jsonObject.optString("weixin");
            if (viewRef.get().wxAccount != null && !viewRef.get().wxAccount.equals("")) {
                viewRef.get().wxText.setText(viewRef.get().wxAccount);
                viewRef.get().realName = jsonObject.optString("name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 加载银行卡信息
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.decode(baseCallBackBean.data));
            // The card fields are stored even when empty. Only the label depends on cardName being
            // non-empty.
            viewRef.get().cardId = jsonObject.optString("card_id");
            viewRef.get().cardName = jsonObject.optString("card_name");
            viewRef.get().realName = jsonObject.optString("name");
            viewRef.get().openingBank = jsonObject.optString("opening_bank");
            viewRef.get().cardName = jsonObject.optString("card_name");
            viewRef.get().cardNumber = jsonObject.optString("card_number");
            if (viewRef.get().cardName != null && !viewRef.get().cardName.equals("")) {
                viewRef.get().cardText.setText(viewRef.get().cardName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
