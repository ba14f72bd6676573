/*
 * Routes the home search response into one of six list handlers on the search activity, chosen by
 * its buttonType string. Success and failure both close the loading dialog first. For the search
 * API they also stop the pull-to-refresh spinner and release the load-more listener before any
 * data is handled.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.SearchBuyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBuyPresenter extends BasePresenter3<SearchBuyActivity> {
    public SearchBuyPresenter(SearchBuyActivity activity) {
        super(activity);
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onRequestSuccess(String api, BaseCallBackBean data) {
        // The loading dialog is dismissed for every API, before the path is even checked.
        activityRef.get().loadingDialog.dismiss();
        try {
            if ("api/v1/homesearch/homesearch".equals(api)){
                activityRef.get().swipeRefreshLayout.setRefreshing(false);
                // 停止加载更多
                activityRef.get().touchListener.onRelease();
                // buttonType "1" to "6" selects the handler: buy, sell, let, lease, find work or
                // find people. Any other value leaves the list untouched.
                if (activityRef.get().buttonType.equals("1")) {
                    activityRef.get().handleBuyCarList(new JSONObject(JsonUtil.decode(data)));
                } else if (activityRef.get().buttonType.equals("2")) {
                    activityRef.get().handleSellCarList(new JSONObject(JsonUtil.decode(data)));
                } else if (activityRef.get().buttonType.equals("3")) {
                    activityRef.get().handleLetList(new JSONObject(JsonUtil.decode(data)));
                } else if (activityRef.get().buttonType.equals("4")) {
                    activityRef.get().handleLeaseCarList(new JSONObject(JsonUtil.decode(data)));
                } else if (activityRef.get().buttonType.equals("5")) {
                    activityRef.get().handleFindWorksList(new JSONObject(JsonUtil.decode(data)));
                } else if (activityRef.get().buttonType.equals("6")) {
                    activityRef.get().handleFindPeopleList(new JSONObject(JsonUtil.decode(data)));
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; the refresh state has already been reset at this
            // point.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFailure(Throwable throwable, int code, String api) {
        activityRef.get().loadingDialog.dismiss();
        if ("api/v1/homesearch/homesearch".equals(api)){
            activityRef.get().swipeRefreshLayout.setRefreshing(false);
            // 停止加载更多
            activityRef.get().touchListener.onRelease();
            // The error message is shown only after refresh and load-more have been stopped, so
            // the list is not left in a loading state.
            TipDialogUtils.showNoCancelTip(activityRef.get(), throwable.getMessage());
        }

    }
}
