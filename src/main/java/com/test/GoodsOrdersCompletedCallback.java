/*
 * Loads an order list for GoodsOrdersCompletedFragment from
 * "api/v1/AppGoodsOrder/goods_order_list". On success it stops the refresh and load indicators and
 * passes the parsed data to handleListResponse. Any exception in onSuccess is printed and reported
 * with a fixed toast. The first failure shows an error dialog, which is shared with the other
 * order tabs through GoodsOrderActivity.errorTipShown, and a failed list load also resets the
 * indicators.
 */
package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.GoodsOrderActivity;
import com.quabelia.app.ui.fragment.GoodsOrdersCompletedFragment;

import java.util.Objects;

import org.json.JSONObject;

public class GoodsOrdersCompletedCallback extends BasePresenter3<GoodsOrdersCompletedFragment> {

    /**
     * Becomes 1 after this callback shows its dialog, and no code here sets it back to 0.
     */
    public int errorShown = 0;

    public GoodsOrdersCompletedCallback(GoodsOrdersCompletedFragment goodsOrdersCompletedFragment) {
        super(goodsOrdersCompletedFragment);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {

        try {
            if ("api/v1/AppGoodsOrder/goods_order_list".equals(url)) {
                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoad();

                // The indicators are already stopped at this point, so a parse failure only
                // produces the toast in the catch block.
                JSONObject root = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));

                viewRef.get().handleListResponse(root);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastForDuration(MyApplication.instance, "数据解析失败", 1000);
        }
    }

    @Override
    public void onError(Throwable th, int i, String str) {

        // The error dialog is shown only once across the order tabs
        if (errorShown == 0 && ((GoodsOrderActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown == 0) {
            // requireNonNull throws if the fragment has lost its activity. errorTipShown 1
            // suppresses the dialog in the other tabs.
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), th.getMessage());
            errorShown = 1;
            ((GoodsOrderActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
        }

        // This runs whether or not the dialog was shown, so a suppressed dialog never leaves the
        // list refreshing.
        if ("api/v1/AppGoodsOrder/goods_order_list".equals(str)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoad();
        }
    }
}
