/*
 * Updates EarningFragmentThree when its requests finish. Success for the profitdetails url stops
 * the refresh layout and the touch listener's loading state, then passes the body to
 * showProfitDetails as a JSONObject; other urls are ignored. Failure shows at most one no-cancel
 * tip, gated by this object's errorShown and the host activity's errorTipShown, and resets the
 * same indicators only for that url.
 */
package com.test;

import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.EarningsDetailsActivity;
import com.quabelia.app.ui.fragment.EarningFragmentThree;

import org.json.JSONObject;

public class EarningFragmentThreeCallback extends BasePresenter3<EarningFragmentThree> {

    // 已显示错误弹框
    public int errorShown = 0;

    public EarningFragmentThreeCallback(EarningFragmentThree view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean responseBody) {
        try {
            if ("api/v1/OrderInfo/profitdetails".equals(url)) {
                viewRef.get().refreshLayout.setRefreshing(false);
                // These run before parsing, so a conversion error caught below still leaves the
                // indicators reset when the toast shows.
                viewRef.get().touchListener.finishLoading();

                viewRef.get().showProfitDetails(new JSONObject(JsonUtil.toJson(responseBody)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.instance, "刷新失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable e, int errorType, String url) {
        // The cast throws unless the host is an EarningsDetailsActivity.
        EarningsDetailsActivity activity = (EarningsDetailsActivity) viewRef.get().getActivity();
        // The dialog shows at most once per callback, and only while errorTipShown is 0. Setting it
        // to 1 suppresses the dialog in other callbacks sharing this activity.
        if (errorShown == 0 && activity.errorTipShown == 0) {
            TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), e.getMessage());
            errorShown = 1;
            activity.errorTipShown = 1;
        }

        if ("api/v1/OrderInfo/profitdetails".equals(url)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
        }
    }
}
