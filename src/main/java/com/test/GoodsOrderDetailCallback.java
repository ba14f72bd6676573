/*
 * Routes three GoodsOrderDetailActivity requests by URL. The "details" reply reveals leaseLayout,
 * ends the refresh and load indicators, and passes the parsed data to fillOrderDetails. The
 * "complete" reply shows a toast and closes the screen, and the "erinnert" reply only shows a
 * toast. Every failure first shows the error in a tip dialog, and a failed details load also
 * resets the indicators.
 */
package com.test;

import android.view.View;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.GoodsOrderDetailActivity;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class GoodsOrderDetailCallback extends BasePresenter3<GoodsOrderDetailActivity> {

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public GoodsOrderDetailCallback(GoodsOrderDetailActivity goodsOrderDetailActivity) {
        super(goodsOrderDetailActivity);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {

            if ("api/v1/AppGoodsOrder/details".equals(url)) {
                viewRef.get().leaseLayout.setVisibility(View.VISIBLE);
                // INVISIBLE hides includeLease but keeps its space in the layout, unlike GONE.
                viewRef.get().includeLease.setVisibility(View.INVISIBLE);

                viewRef.get().refreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoad();

                // Parsing runs after the indicators are stopped, so a JSON error caught below
                // cannot leave the view refreshing.
                JSONObject root = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                viewRef.get().fillOrderDetails(root);
            } else if ("api/v1/AppGoodsOrder/complete".equals(url)) {
                // The toast uses the application context, so it stays on screen for its 1000 ms
                // after finish closes the activity.
                ToastUtil.showToastForDuration(MyApplication.instance, "\u8ba2\u5355\u5df2\u5b8c\u6210", 1000);
                viewRef.get().finish();
            } else if ("api/v1/AppGoodsOrder/erinnert".equals(url)) {
                ToastUtil.showToastForDuration(MyApplication.instance, "\u63d0\u9192\u5df2\u53d1\u9001", 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable th, int i, String str) {
        // The dialog is shown for any failed URL, including ones outside the three branches below.
        TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());

        if ("api/v1/AppGoodsOrder/details".equals(str)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoad();
        } else if ("api/v1/AppGoodsOrder/complete".equals(str)) {
        } else if ("api/v1/AppGoodsOrder/erinnert".equals(str)) {
        }
    }
}
