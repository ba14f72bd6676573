/*
 * Presenter for the recharge tab fragment that routes the order-list and cancel APIs by apiName.
 * An order-list result stops pull-to-refresh and load-more and passes bean.data to handleOrderList
 * as a JSONObject. A cancel result calls refreshData and toasts the outcome from cscode. Errors
 * show at most one tip through errorShown and the activity's errorTipShown.
 */
package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CheckAllOrdersActivity;
import com.quabelia.app.ui.fragment.CheckRechageFragment;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 充值 P
 */
public class RechargePresenter extends BasePresenter3<CheckRechageFragment> {

    /**
     * Becomes 1 after this presenter's first error tip and is never reset here.
     */
    public int errorShown = 0;

    public RechargePresenter(CheckRechageFragment view) {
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
                // Re-encoding through gson gives handleOrderList an org.json object; a non-object
                // payload throws into the catch below.
                JSONObject jsonObject = new JSONObject(gson.toJson(bean.data));
                viewRef.get().handleOrderList(jsonObject);
            } else if ("api/v1/financialorder/cancel".equals(apiName)) {
                // The refresh comes before the cscode check, so it happens after both a successful
                // and a failed cancel; 0 counts as success.
                viewRef.get().refreshData();
                if (bean.cscode == 0) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "取消订单成功", 1000);
                } else {
                    ToastUtil.showToastForDuration(MyApplication.instance, "取消订单失败", 1000);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception from either branch, including a parse failure, ends in this generic
            // load-failure toast.
            ToastUtil.showToastForDuration(MyApplication.instance, "数据加载失败", 1000);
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
        // Runs whether or not a tip was shown, so a failed list request still stops both loading
        // indicators.
        if ("api/v1/AppOrderDetails/orderdetails".equals(apiName)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
        } else if ("api/v1/financialorder/cancel".equals(apiName)) {
        }
    }

}
