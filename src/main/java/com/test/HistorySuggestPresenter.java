/*
 * Handles the complaint-list response for HistorySuggestActivity. On success or failure it first
 * dismisses the loading dialog, stops the refresh spinner and releases the pull gesture. It then
 * either passes the parsed list to the activity or shows the error in a tip dialog.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.HistorySuggestActivity;

import org.json.JSONArray;

public class HistorySuggestPresenter extends BasePresenter3<HistorySuggestActivity> {


    public HistorySuggestPresenter(HistorySuggestActivity t) {
        super(t);

    }

    @Override
    public void onSuccess(String cmd, BaseCallBackBean result) {
        try {
            if ("api/v1/complaint/getcomplaintlist".equals(cmd)) {
                viewRef.get().loadingDialog.dismiss();
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.releasePull();
                String listStr = JsonUtil.toJsonString(result.data);
                // The data is re-serialized and parsed as a JSON array. A non-array payload throws
                // here, and the catch then shows the exception message if the activity is still
                // referenced.
                JSONArray listArr = new JSONArray(listStr);
                viewRef.get().onDataLoaded(listArr);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (viewRef.get() != null) {
                TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
            }
        }
    }

    @Override
    public void onError(Throwable e, int status, String cmd) {
        if ("api/v1/complaint/getcomplaintlist".equals(cmd)) {
            viewRef.get().loadingDialog.dismiss();
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.releasePull();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }

    }

    @Override
    public void onDestroy() {}

}
