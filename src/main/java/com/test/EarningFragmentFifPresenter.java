/*
 * Feeds one earnings-detail fragment from the profitdetails request. A reply ends the
 * pull-to-refresh and load-more indicators and hands the whole reply to the fragment. A failure
 * shows a single tip, shared with the parent EarningsDetailsActivity.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.EarningsDetailsActivity;
import com.quabelia.app.ui.fragment.EarningFragmentFif;

import org.json.JSONObject;

public class EarningFragmentFifPresenter extends BasePresenter3<EarningFragmentFif> {
    public EarningFragmentFifPresenter(EarningFragmentFif view) {
        super(view);
    }
    /**
     * Set to 1 once this presenter shows its tip, so later failures of this fragment stay silent.
     * It is never reset here.
     */
    public int errorShown=0;

    @Override
    public void onStart() {

    }



    @Override
    public void onSuccess(String url, BaseCallBackBean bean) {
        try {
            if ("api/v1/OrderInfo/profitdetails".equals(url)) {
                activityRef.get().swipeRefreshLayout.setRefreshing(false);
                activityRef.get().touchListener.stopLoading();
                // The whole bean, not bean.data, is converted, so handleResponse sees the envelope
                // fields as well as the data.
                activityRef.get().handleResponse(new JSONObject(JsonUtil.toJsonString(bean)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String url) {
        // getActivity() must return an EarningsDetailsActivity; otherwise the cast throws
        // ClassCastException.
        EarningsDetailsActivity earningsDetailsActivity= (EarningsDetailsActivity) activityRef.get().getActivity();
        // A tip is shown for any failed path, but only while the activity's shared errorTipShown is
        // 0. Setting errorTipShown to 1 also silences the other earning fragments.
        if (errorShown==0&&earningsDetailsActivity.errorTipShown==0) {
            TipDialogUtils.showNoCancelTip(activityRef.get().getActivity(), t.getMessage());
            errorShown=1;
            earningsDetailsActivity.errorTipShown=1;
        }
        if ("api/v1/OrderInfo/profitdetails".equals(url)) {
            activityRef.get().swipeRefreshLayout.setRefreshing(false);
            activityRef.get().touchListener.stopLoading();
        }
    }
}
