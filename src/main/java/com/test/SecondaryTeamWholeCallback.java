/*
 * Feeds the "secondaryteam" list result into TwiceWholeFragment. Unlike the sibling tab callbacks,
 * it also closes the fragment's loading dialog through dismissLoading, on both success and
 * failure. On success it stops the refresh spinner and the touch listener's loading state, then
 * passes the parsed data object to showList. On failure it may show one non-cancelable tip, shared
 * through MyTeamActivity's errorTipShown, and then clears the same loading state.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyTeamActivity;
import com.quabelia.app.ui.fragment.TwiceWholeFragment;

import java.util.Objects;

import org.json.JSONObject;

public class SecondaryTeamWholeCallback extends BasePresenter3<TwiceWholeFragment> {
    /**
     * Set to 1 once this instance has shown a tip and never reset here.
     */
    public int errorShown = 0;

    public SecondaryTeamWholeCallback(TwiceWholeFragment view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    /**
     * Shared by both result paths, so the dialog closes however the request ends.
     */
    public void dismissLoading() {
        viewRef.get().loadingDialog.dismiss();
    }

    @Override
    public void onResponse(String url, BaseCallBackBean callBackBean) {
        try {
            if ("api/v1/AppRecommend/secondaryteam".equals(url)) {
                // The dialog and indicators are closed before parsing, so a parse exception, which
                // is only printed, cannot leave them showing.
                dismissLoading();
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoading();
                String jsondata = JsonUtil.toJson(callBackBean.data);
                JSONObject jsonObject = new JSONObject(jsondata);
                viewRef.get().showList(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e, int errorType, String url) {
        // The tip shows at most once, and only while errorTipShown is 0. Setting errorTipShown to 1
        // stops the other tabs' callbacks from showing it too. requireNonNull throws if the
        // fragment is detached.
        if (errorShown==0&&((MyTeamActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown == 0) {
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), e.getMessage());
            errorShown=1;
            ((MyTeamActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
        }
        // Loading UI is cleared whether or not the tip was shown.
        if ("api/v1/AppRecommend/secondaryteam".equals(url)) {
            dismissLoading();
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
        }
    }
}
