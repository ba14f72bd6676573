/*
 * Handles the "api/v1/AppRecruit/select" list load for FindWorkersActivity. Success and failure
 * both clear refreshLayout's refreshing state, call animateBack on the touch listener and dismiss
 * the loading dialog. After that, success makes the recycler view visible and hands the response
 * to onDataLoaded, while failure shows the error in a tip dialog.
 */
package com.test;

import android.view.View;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.FindWorkersActivity;

import org.json.JSONObject;

public class FindWorkersCallback extends BasePresenter3<FindWorkersActivity> {

    public FindWorkersCallback(FindWorkersActivity findWorkersActivity) {
        super(findWorkersActivity);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(String url, final BaseCallBackBean baseCallBackBean) {
        // Any exception, including a JSON parse error, is only printed. The indicators are reset
        // before parsing, so a failure here still leaves the screen out of its loading state.
        try {
            if (url.equals("api/v1/AppRecruit/select")) {
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.animateBack();
                viewRef.get().loadingDialog.dismiss();
                viewRef.get().recyclerView.setVisibility(View.VISIBLE);

                // The whole bean is serialized here, not only its data, so onDataLoaded receives
                // the full envelope.
                viewRef.get().onDataLoaded(new JSONObject(JsonUtil.toJson(baseCallBackBean)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable th, int i, String str) {
        if (str.equals("api/v1/AppRecruit/select")) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.animateBack();
            viewRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
        }
    }
}
