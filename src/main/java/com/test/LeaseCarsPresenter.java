/*
 * Presenter for the lease list screen. It handles the list endpoint's response by ending the
 * refresh and pull gestures, showing the list, and passing the parsed JSON to the activity. Errors
 * are shown in a dialog at most once.
 */
package com.test;

import android.view.View;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.LeaseCarsActivity;

import org.json.JSONObject;

public class LeaseCarsPresenter extends BasePresenter3<LeaseCarsActivity> {
    public LeaseCarsPresenter(LeaseCarsActivity activity) {
        super(activity);
    }
    /**
     * Set to 1 after the first error dialog. Nothing in this class resets it, so later errors show
     * no dialog.
     */
    public int  errorShown =0;

    @Override
    public void onSuccess(String url, BaseCallBackBean obj) {
        try {
            if ("api/v1/AppRelease/leaselist".equals(url)) {
                // Ends both the swipe refresh and the pull gesture before parsing, so the UI is
                // released even if parsing throws.
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.releasePull();

                viewRef.get().loadingDialog.dismiss();
                viewRef.get().recyclerView.setVisibility(View.VISIBLE);
                // The whole response envelope is serialised, not only obj.data, so
                // handleListResponse receives every top-level field.
                String result = JsonUtil.toJson(obj);
                JSONObject jsonObject = new JSONObject(result);
                viewRef.get().handleListResponse(jsonObject);
            }

        }catch (Exception e){
            e.printStackTrace();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }

    @Override
    public void onError(Throwable e,int type, String url) {
        viewRef.get().loadingDialog.dismiss();
        viewRef.get().recyclerView.setVisibility(View.VISIBLE);
        // 错误提示只弹出一次
        if (errorShown == 0) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
            errorShown=1;
        }
        // The refresh gestures are released only for the list url. The loading dialog is dismissed
        // for any url.
        if ("api/v1/AppRelease/leaselist".equals(url)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.releasePull();
        }

    }

    @Override
    public void refresh() {

    }


}
