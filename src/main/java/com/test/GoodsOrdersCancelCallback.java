/*
 * Loads an order list for GoodsOrdersCancelFragment from "api/v1/AppGoodsOrder/goods_order_list".
 * On success it stops the refresh and load indicators and passes the parsed data to
 * handleListResponse. Any exception on that path is printed and reported with a fixed toast.
 * Failures share a single error dialog with the other order tabs through
 * GoodsOrderActivity.errorTipShown. A failed list load also resets the indicators and toasts the
 * error message.
 */
package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.GoodsOrderActivity;
import com.quabelia.app.ui.fragment.GoodsOrdersCancelFragment;

import java.util.Objects;

import org.json.JSONObject;

public class GoodsOrdersCancelCallback extends BasePresenter3<GoodsOrdersCancelFragment> {

    /**
     * Set to 1 once this callback has shown its error dialog, and never reset here.
     */
    public int errorShown = 0;

    public GoodsOrdersCancelCallback(GoodsOrdersCancelFragment goodsOrdersCancelFragment) {
        super(goodsOrdersCancelFragment);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/AppGoodsOrder/goods_order_list".equals(url)) {
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoad();

                JSONObject root = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));

                viewRef.get().handleListResponse(root);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This toast fires for any exception in the try block, including one thrown inside
            // handleListResponse, not only for a parse error.
            ToastUtil.showToastForDuration(MyApplication.instance, "数据解析失败", 1000);
        }
    }

    @Override
    public void onError(Throwable th, int i, String str) {

        // The error dialog is shown only once across the order tabs
        if (errorShown == 0 && ((GoodsOrderActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown == 0) {
            // Once errorTipShown is 1, later errors skip this dialog, but the list toast below
            // still appears.
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), th.getMessage());
            errorShown = 1;
            ((GoodsOrderActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
        }

        // This branch runs on every list failure, even when the dialog above was suppressed, so
        // the indicators always stop.
        if ("api/v1/AppGoodsOrder/goods_order_list".equals(str)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoad();
            ToastUtil.showToastForDuration(MyApplication.instance, th.getMessage(), 1000);
        }
    }

    @Override
    public void onComplete() {

    }
}
