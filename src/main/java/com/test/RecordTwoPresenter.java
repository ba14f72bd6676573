/*
 * Loads the auth records into RecordTwoFragment. A successful authrecord response stops the
 * refresh and load-more indicators and passes the whole parsed response to onDataReceived. A
 * failure shows at most one tip, shared with the other record tab through the host activity's
 * errorTipShown.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.RecordActivity;
import com.quabelia.app.ui.fragment.RecordTwoFragment;

import org.json.JSONObject;

public class RecordTwoPresenter extends BasePresenter3<RecordTwoFragment> {
    public RecordTwoPresenter(RecordTwoFragment recordTwoFragment) {
        super(recordTwoFragment);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean callBackBean) {
        try {
            // The indicators are stopped before parsing so they end even when parsing throws.
            if ("api/v1/auth/authrecord".equals(url)) {
                viewRef.get().swipeRefreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoading();
                JSONObject jsonObject = new JSONObject(JsonUtil.toJson(callBackBean));
                viewRef.get().onDataReceived(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Together with the activity's errorTipShown, this limits failure tips to one. Whichever tab
     * fails first shows it.
     */
    public int errorShown=0;
    @Override
    public void onFailure(Throwable error, int code, String url) {
        // The cast requires the fragment to be hosted by a RecordActivity; any other host throws
        // ClassCastException here.
        RecordActivity activity = (RecordActivity)viewRef.get().getActivity();
        // Both flags must be 0: this tab has not shown a tip and neither has any sibling tab.
        if(errorShown==0&& activity.errorTipShown==0){
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(),error.getMessage());
            errorShown = 1;
            activity.errorTipShown = 1;
        }
        // The indicator reset only applies to the authrecord endpoint, while the tip check above
        // applies to any url.
        if ("api/v1/auth/authrecord".equals(url)) {
            viewRef.get().swipeRefreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
        }
    }

    @Override
    public void onFinish() {

    }
}
