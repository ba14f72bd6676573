/*
 * Feeds the "secondaryteam" list result into TwiceCompanyFragment. On success it stops the
 * pull-to-refresh spinner and the touch listener's loading state, then passes the parsed data
 * object to handleListResponse. On failure it may show a single non-cancelable tip, coordinated
 * with the sibling tabs through MyTeamActivity's errorTipShown, and then ends the same loading
 * state.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyTeamActivity;
import com.quabelia.app.ui.fragment.TwiceCompanyFragment;

import java.util.Objects;

import org.json.JSONObject;

public class SecondaryTeamCompanyCallback  extends BasePresenter3<TwiceCompanyFragment> {
    /**
     * Set to 1 once this instance has shown a tip and never cleared here, so later failures on
     * this tab stay silent.
     */
    public int errorShown =0;
    public SecondaryTeamCompanyCallback(TwiceCompanyFragment view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean callBackBean) {
        try {
            if ("api/v1/AppRecommend/secondaryteam".equals(url)) {
                // Both indicators stop before parsing; if the data does not parse as an object,
                // the exception is printed and the list is left as it was.
                viewRef.get().swipeRefreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoading();
                String jsondata = JsonUtil.toJson(callBackBean.data);
                JSONObject jsonObject = new JSONObject(jsondata);
                viewRef.get().handleListResponse(jsonObject);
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
        if (errorShown==0&& ((MyTeamActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown == 0) {
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), e.getMessage());
            errorShown=1;
            ((MyTeamActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
        }
        // Runs after the tip check, so loading state ends whether or not a tip appeared.
        if ("api/v1/AppRecommend/secondaryteam".equals(url)) {
            viewRef.get().swipeRefreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
        }
    }
}
