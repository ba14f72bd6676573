/*
 * Presenter for the completed-orders tab fragment that handles only the order-list API. On success
 * it stops pull-to-refresh and load-more and passes bean.data to handleOrderList as a JSONObject.
 * On failure it stops the same indicators after the shared one-time error tip.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CheckAllOrdersActivity;
import com.quabelia.app.ui.fragment.CheckCompleteFragment;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 已完成 P
 */
public class CompleteOrdersPresenter extends BasePresenter3<CheckCompleteFragment> {
    /**
     * Becomes 1 after this presenter's first error tip and is not reset here.
     */
    public int errorShown = 0;

    public CompleteOrdersPresenter(CheckCompleteFragment view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String apiName, BaseCallBackBean bean) {
        try {
            if ("api/v1/AppOrderDetails/orderdetails".equals(apiName)) {
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoading();
                JSONObject jsonObject = new JSONObject(gson.toJson(bean.data));
                viewRef.get().handleOrderList(jsonObject);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The tip needs both the fragment and its activity, so a failure while the fragment is
            // detached is only printed.
            if (viewRef.get() != null && viewRef.get().getActivity() != null) {
                TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), ex.getMessage());
            }
        }
    }

    @Override
    public void onError(Throwable e, int errorCode, String apiName) {
        // Shown only while the shared errorTipShown is 0. Resetting it to 1 suppresses the tip in
        // the sibling tab presenters.
        if (0 == errorShown && ((CheckAllOrdersActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown == 0) {
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), e.getMessage());
            errorShown = 1;
            ((CheckAllOrdersActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
        }
        // Other API names still go through the tip gate but leave the loading indicators as they
        // are.
        if ("api/v1/AppOrderDetails/orderdetails".equals(apiName)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
        }
    }
}
