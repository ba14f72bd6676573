/*
 * Updates EarningFragmentOne when its requests finish. For the profitdetails url, success
 * dismisses the loading dialog, shows the details layout, stops the swipe refresh and the touch
 * listener's loading state, then passes the body to handleResponse as a JSONObject. Failure shows
 * at most one no-cancel tip, gated by this object's errorShown and the host activity's
 * errorTipShown, and resets the same indicators only for that url.
 */
package com.test;

import android.view.View;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.EarningsDetailsActivity;
import com.quabelia.app.ui.fragment.EarningFragmentOne;

import org.json.JSONObject;

public class EarningFragmentOneCallback extends BasePresenter3<EarningFragmentOne> {

    // 已显示错误弹框
    public int errorShown = 0;

    public EarningFragmentOneCallback(EarningFragmentOne view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean responseBody) {
        try {
            if ("api/v1/OrderInfo/profitdetails".equals(url)) {
                viewRef.get().loadingDialog.dismiss();
                viewRef.get().detailsLayout.setVisibility(View.VISIBLE);
                // These run before parsing, so a body that fails to convert still leaves the
                // indicators stopped when the toast appears.
                viewRef.get().swipeRefreshLayout.setRefreshing(false);

                viewRef.get().touchListener.finishLoading();

                // JsonUtil serializes the bean to a JSON string, which is parsed back into an
                // org.json object.
                viewRef.get().handleResponse(new JSONObject(JsonUtil.toJson(responseBody)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.instance, "刷新失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable e, int errorType, String url) {
        viewRef.get().loadingDialog.dismiss();
        viewRef.get().detailsLayout.setVisibility(View.VISIBLE);

        // The cast throws unless the host is an EarningsDetailsActivity.
        EarningsDetailsActivity activity = (EarningsDetailsActivity) viewRef.get().getActivity();
        // The dialog shows at most once per callback. Setting errorTipShown to 1 on the activity
        // also stops any other callback checking that activity from showing it.
        if (errorShown == 0 && activity.errorTipShown == 0) {
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), e.getMessage());
            errorShown = 1;
            activity.errorTipShown = 1;
        }

        if ("api/v1/OrderInfo/profitdetails".equals(url)) {
            viewRef.get().swipeRefreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
        }
    }
}
