package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.GoodsOrderActivity;
import com.quabelia.app.ui.fragment.GoodsPlacedAnOrderFragment;

import java.util.Objects;

import org.json.JSONObject;

public class GoodsPlacedAnOrderCallback extends BasePresenter3<GoodsPlacedAnOrderFragment> {

    public int errorShown = 0;

    public GoodsPlacedAnOrderCallback(GoodsPlacedAnOrderFragment goodsPlacedAnOrderFragment) {
        super(goodsPlacedAnOrderFragment);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {

        try {
            // Only list and cancel are handled. A successful cancel reloads the list so the
            // cancelled order's status updates; one the server turns down (a non-zero cscode) goes
            // to onError.
            if ("api/v1/AppGoodsOrder/goods_order_list".equals(url)) {
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoad();

                // Parsed after the indicators stop, so a JSON error is toasted but never leaves the
                // spinner running.
                JSONObject root = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                viewRef.get().handleListResponse(root);
            } else if ("api/v1/order/cancel".equals(url)) {
                if (baseCallBackBean.cscode != 0) {
                    onError(new Throwable(baseCallBackBean.msg), baseCallBackBean.cscode, url);
                    return;
                }
                viewRef.get().reload();
                ToastUtil.showToastForDuration(MyApplication.instance, "取消订单成功", 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if ("api/v1/AppGoodsOrder/goods_order_list".equals(url)) {
                ToastUtil.showToastForDuration(MyApplication.instance, "数据解析失败", 1000);
            }
        }
    }

    @Override
    public void onError(Throwable th, int i, String str) {

        // The error dialog is shown only once across the order tabs
        if (errorShown == 0 && ((GoodsOrderActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown == 0) {
            // Shown only for the first failure while errorTipShown is 0. Setting it to 1 also
            // silences the other order tabs.
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), th.getMessage());
            errorShown = 1;
            ((GoodsOrderActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
        }

        if ("api/v1/AppGoodsOrder/goods_order_list".equals(str)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoad();
        } else if ("api/v1/order/cancel".equals(str)) {
        }
    }
}
