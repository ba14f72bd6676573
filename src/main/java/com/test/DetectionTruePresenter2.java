/*
 * Handles the reply to a request that generates a payment link. On success the returned link is
 * shown in place of the generate button; on failure its message is toasted for one second.
 */
package com.test;

import android.view.View;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.DetectionTrueActivity;

public class DetectionTruePresenter2 extends BasePresenter3<DetectionTrueActivity> {

    public DetectionTruePresenter2(DetectionTrueActivity view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean bean) {
        // loadingDialog is dismissed for every reply before the path is checked, whatever the
        // path.
        activityRef.get().loadingDialog.dismiss();
        if ("api/v1/invitationcode/generateurl".equals(url)) {
            // bean.data is taken as text through String.valueOf, so a null body becomes the text
            // "null".
            activityRef.get().chargeUrl = String.valueOf(bean.data);
            activityRef.get().payLayout.setVisibility(View.VISIBLE);
            activityRef.get().payUrlView.setText(activityRef.get().chargeUrl);
            activityRef.get().generateButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String url) {
        activityRef.get().loadingDialog.dismiss();
        if ("api/v1/invitationcode/generateurl".equals(url)) {
            ToastUtil.showToastForDuration(activityRef.get(), t.getMessage(), 1000);
        }
    }
}
