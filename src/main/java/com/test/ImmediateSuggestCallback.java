/*
 * Fills the complaint-contact screen from one server response. onSuccess sends the
 * api/v1/complaint/directcomplaint response to showComplaintInfo, which copies three string fields
 * of its data into the activity's text views. onFailure for that same path shows the error message
 * in a tip dialog that has no cancel option.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ImmediateSuggestActivity;

import org.json.JSONObject;

public class ImmediateSuggestCallback extends BasePresenter3<ImmediateSuggestActivity> {
    public ImmediateSuggestCallback(ImmediateSuggestActivity activity) {
        super(activity);
    }

    public void showComplaintInfo(BaseCallBackBean baseCallBackBean) {
        try {
            // The data payload is turned back into JSON text and parsed again so that optString
            // can read it. A missing key gives an empty string, and any parse or view error is
            // only printed.
            JSONObject dataObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
            viewRef.get().zuojiNumber.setText(dataObject.optString("directcomplaint"));
            viewRef.get().directorNumber.setText(dataObject.optString("operationdirector"));
            viewRef.get().yxText.setText(dataObject.optString("yx"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(String path, BaseCallBackBean baseCallBackBean) {
        if ("api/v1/complaint/directcomplaint".equals(path)) {
            showComplaintInfo(baseCallBackBean);
        }
    }

    @Override
    public void onFailure(Throwable t, int errno, String url) {
        if ("api/v1/complaint/directcomplaint".equals(url)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), t.getMessage());
        }
    }
}
