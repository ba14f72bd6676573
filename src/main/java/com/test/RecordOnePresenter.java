/*
 * Loads the upgrade records into RecordOneFragment and shares a one-tip-only failure rule with its
 * sibling tab. On success for upgraderecord it stops the refresh, load-more and loading
 * indicators, then passes the parsed response to onDataReceived. On failure it shows at most one
 * tip, tracked both here and on the host RecordActivity.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RecordActivity;
import com.quabelia.app.ui.fragment.RecordOneFragment;

import org.json.JSONObject;

public class RecordOnePresenter extends BasePresenter3<RecordOneFragment> {
    public RecordOnePresenter(RecordOneFragment recordOneFragment) {
        super(recordOneFragment);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean callBackBean) {
        try {
            // All three indicators are closed before parsing, so none stays up if the JSON step
            // throws.
            if ("api/v1/upgrade/upgraderecord".equals(url)) {
                viewRef.get().swipeRefreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoading();
                viewRef.get().loadingDialog.dismiss();
                // The whole callback bean is converted, so onDataReceived gets the wrapper, not
                // only data.
                JSONObject jsonObject = new JSONObject(JsonUtil.toJson(callBackBean));
                viewRef.get().onDataReceived(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Becomes 1 once this presenter has shown a failure tip; 0 means it has not.
     */
    public int errorShown = 0;
    @Override
    public void onFailure(Throwable error, int code, String url) {
        // Assumes the host activity is a RecordActivity. Setting its errorTipShown to 1 also
        // silences RecordTwoPresenter's tip, so one tip appears across both tabs.
        RecordActivity activity = (RecordActivity)viewRef.get().getActivity();
        // The tip check runs for any url, before the endpoint check, so even failures from other
        // requests can use up the single tip.
        if(errorShown==0&& activity.errorTipShown==0){
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(),error.getMessage());
            errorShown = 1;
            activity.errorTipShown = 1;
        }
        // Indicators are reset only for the upgraderecord endpoint.
        if ("api/v1/upgrade/upgraderecord".equals(url)) {
            viewRef.get().swipeRefreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
            viewRef.get().loadingDialog.dismiss();
        }
    }

    @Override
    public void onFinish() {

    }

}
