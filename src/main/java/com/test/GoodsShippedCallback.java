/*
 * Handles network results for a shipped-goods order list fragment. A list response stops the
 * pull-to-refresh spinner and the loading footer, then re-serializes the payload to JSON and hands
 * it to the fragment. A completion response reloads the list and shows a short toast. Errors show
 * a non-cancelable tip dialog at most once, gated by this callback's flag and the host activity's
 * errorTipShown.
 */
package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.GoodsOrderActivity;
import com.quabelia.app.ui.fragment.GoodsShippedFragment;

import java.util.Objects;

import org.json.JSONObject;

public class GoodsShippedCallback extends BasePresenter3<GoodsShippedFragment> {
    /**
     * Starts at 0 and becomes 1 once this callback has shown the error dialog; it is checked
     * together with the activity-wide errorTipShown.
     */
    public int errorShown = 0;

    public GoodsShippedCallback(GoodsShippedFragment goodsShippedFragment) {
        super(goodsShippedFragment);
    }


    @Override
    public void onSuccess(String url, BaseCallBackBean data) {
        try {
            // URLs are matched against fixed relative paths, so any other URL falls through with
            // no action.
            if ("api/v1/AppGoodsOrder/goods_order_list".equals(url)) {
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.stopLoading();
                // JsonUtil turns data.data into a JSON string, which is then reparsed into a
                // JSONObject; a failure here lands in the catch below.
                viewRef.get().handleListResponse(new JSONObject(JsonUtil.toJson(data.data)));
            } else if ("api/v1/AppGoodsOrder/complete".equals(url)) {
                viewRef.get().reload();
                ToastUtil.showToastForDuration(MyApplication.instance, "订单已完成", 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only list failures get the parse-error toast; a failure after a completion is only
            // logged.
            if ("api/v1/AppGoodsOrder/goods_order_list".equals(url)) {
                ToastUtil.showToastForDuration(MyApplication.instance, "数据解析失败", 1000);
            }
        }

    }

    /**
     * The cast requires the fragment to be attached to a GoodsOrderActivity; requireNonNull throws
     * if getActivity() is null.
     */
    @Override
    public void onError(Throwable throwable, int code, String url) {
        // Show the error dialog only once across the order tabs
        if (errorShown == 0 && ((GoodsOrderActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown == 0) {

            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), throwable.getMessage());
            // Setting both the flag and errorTipShown means no later error shows the dialog,
            // including from any check that expects errorTipShown == 0.
            errorShown = 1;
            ((GoodsOrderActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;

        }
        // The spinners are stopped whether or not the dialog was shown, so a failed refresh does
        // not leave the list loading.
        if ("api/v1/AppGoodsOrder/goods_order_list".equals(url)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.stopLoading();
        } else if ("api/v1/AppGoodsOrder/complete".equals(url)) {

        }


    }

    @Override
    public void onComplete() {

    }
}
