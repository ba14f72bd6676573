/*
 * Presenter for the all-orders tab fragment that routes each API result by its apiName. An
 * order-list result closes the loading dialog, stops pull-to-refresh and load-more, and hands
 * bean.data to handleOrderList as a JSONObject. A cancel result reloads the list and toasts the
 * outcome. Errors show at most one tip, gated by errorShown and the host activity's errorTipShown.
 */
package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.CheckAllOrdersActivity;
import com.quabelia.app.ui.fragment.CheckAllOrdersFragment;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 全部订单 P
 */
public class AllOrdersPresenter extends BasePresenter3<CheckAllOrdersFragment> {

    /**
     * Becomes 1 after this presenter shows its first error tip and is never reset here, so later
     * errors from this presenter show no tip.
     */
    public int errorShown = 0;

    public AllOrdersPresenter(CheckAllOrdersFragment view) {
        super(view);
    }

    @Override
    public void onStart() {
    }

    public void dismissDialog() {
        viewRef.get().loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(String apiName, BaseCallBackBean bean) {
        try {
            if ("api/v1/AppOrderDetails/orderdetails".equals(apiName)) {
                dismissDialog();
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoading();
                // bean.data goes through gson to JSON text and back through org.json, so
                // handleOrderList gets a JSONObject whatever class data has; a payload that is not
                // a JSON object throws and lands in the catch.
                JSONObject jsonObject = new JSONObject(gson.toJson(bean.data));
                viewRef.get().handleOrderList(jsonObject);
            } else if ("api/v1/financialorder/cancel".equals(apiName)) {
                // The list reloads before cscode is checked, so it refreshes after a failed cancel
                // too; cscode 0 counts as success.
                viewRef.get().reloadData();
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
        // The tip appears only while the host activity's errorTipShown is 0. Setting it to 1
        // silences the other order-tab presenters that check the same field. The host must be an
        // attached CheckAllOrdersActivity, or the cast or requireNonNull throws.
        if (0 == errorShown && ((CheckAllOrdersActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown == 0) {
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), e.getMessage());
            errorShown = 1;
            ((CheckAllOrdersActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
        }
        // Runs whether or not a tip was shown, so a failed list request still stops the dialog and
        // both loading indicators.
        if ("api/v1/AppOrderDetails/orderdetails".equals(apiName)) {
            dismissDialog();
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();

        } else if ("api/v1/financialorder/cancel".equals(apiName)) {
        }
    }

}
