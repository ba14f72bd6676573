package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.GoodsOrderActivity;
import com.quabelia.app.ui.fragment.GoodsOrdersAllFragment;

import java.util.Objects;

import org.json.JSONObject;

public class GoodsOrdersAllCallback extends BasePresenter3<GoodsOrdersAllFragment> {

    public int errorShown = 0;

    public GoodsOrdersAllCallback(GoodsOrdersAllFragment goodsOrdersAllFragment) {
        super(goodsOrdersAllFragment);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {

        try {
            if ("api/v1/AppGoodsOrder/goods_order_list".equals(url)) {
                // Loading, refresh and paging are stopped first, so they end even when the list
                // parse throws.
                hideLoading();
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoad();

                JSONObject root = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));

                viewRef.get().handleListResponse(root);

            } else if ("api/v1/order/cancel".equals(url)) {
                // Cancel and complete both reload the list to show the changed status, then toast
                // for 1000 ms. A cancel the server turns down (a non-zero cscode) goes to onError.
                if (baseCallBackBean.cscode != 0) {
                    onError(new Throwable(baseCallBackBean.msg), baseCallBackBean.cscode, url);
                    return;
                }
                viewRef.get().reload();

                ToastUtil.showToastForDuration(MyApplication.instance,
                        "取消订单成功", 1000);
            } else if ("api/v1/AppGoodsOrder/complete".equals(url)) {
                viewRef.get().reload();

                ToastUtil.showToastForDuration(MyApplication.instance, "\u8ba2\u5355\u5df2\u5b8c\u6210", 1000);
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
            // requireNonNull throws NullPointerException if the fragment is detached. Setting
            // errorTipShown to 1 makes the other order-tab callbacks skip their own dialog. The
            // flag is per instance, so this callback never shows the dialog again.
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), th.getMessage());
            errorShown = 1;
            ((GoodsOrderActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
        }

        if ("api/v1/AppGoodsOrder/goods_order_list".equals(str)) {
            hideLoading();
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoad();
        } else if ("api/v1/order/cancel".equals(str)) {
        } else if ("api/v1/AppGoodsOrder/complete".equals(str)) {
        }
    }

    public void hideLoading() {
        viewRef.get().progressDialog.dismiss();
    }
}
