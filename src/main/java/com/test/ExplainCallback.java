/*
 * Fills four text views in ExplainActivity (cartdriver, business, mechanism, notes) from the data
 * of the "api/v1/auth/message" reply, and shows the error message in a tip dialog when that
 * request fails. Other URLs are ignored.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ExplainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ExplainCallback extends BasePresenter3<ExplainActivity> {

    public ExplainCallback(ExplainActivity explainActivity) {
        super(explainActivity);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(String str, BaseCallBackBean bean) {
        if ("api/v1/auth/message".equals(str)) {
            showExplainInfo(bean);
        }
    }

    @Override
    public void onError(Throwable th, int i, String str) {
        if ("api/v1/auth/message".equals(str)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        }
    }

    public void showExplainInfo(BaseCallBackBean bean) {
        try {
            // The data object is turned back into JSON text and parsed with org.json so its fields
            // can be read by name. optString returns an empty string for a missing key, so an
            // absent field blanks its view instead of throwing.
            JSONObject obj = new JSONObject(JsonUtil.toJson(bean.data));
            viewRef.get().cartdriver.setText(obj.optString("cartdriver"));
            viewRef.get().business.setText(obj.optString("business"));
            viewRef.get().mechanism.setText(obj.optString("mechanism"));
            viewRef.get().notes.setText(obj.optString("notes"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
