package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyRecommendationActivity;
import com.quabelia.app.ui.fragment.MyPersonnelFragment;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Presenter for MyPersonnelFragment. It handles only the team request.
 */
public class PersonnelTeamCallback extends BasePresenter3<MyPersonnelFragment> {

    public int errorShown = 0;


    /**
     * 构造函数
     */
    public PersonnelTeamCallback(MyPersonnelFragment obj) {
        super(obj);
    }


    @Override
    public void onSuccess(String requestUrl, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/AppRecommend/team".equals(requestUrl)) {
                // The indicators stop before parsing, so a parse error, which is only logged,
                // still leaves the list idle.
                viewRef.get().swipeRefreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoading();
                // 处理数据
                JSONObject jSONObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                viewRef.get().onDataReceived(jSONObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Throwable th, int i, String requestUrl) {
        // 错误提示只显示一次
        if (errorShown == 0) {
            // Shows the tip at most once per instance, and only while the host's errorTipShown is
            // 0. It then sets errorTipShown to 1 so the other team fragments skip their own tip.
            // Throws if the fragment is detached or the host is not a MyRecommendationActivity.
            if (((MyRecommendationActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown == 0) {
                TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), th.getMessage());
                errorShown = 1;
                ((MyRecommendationActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
            }
        }
        if ("api/v1/AppRecommend/team".equals(requestUrl)) {
            viewRef.get().swipeRefreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
            // Unlike the one-time tip, this toast appears for 1000 ms on every failure of the team
            // request. It uses the application context, so it does not need the fragment's
            // activity.
            ToastUtil.showToastForDuration(MyApplication.instance, th.getMessage(), 1000);
        }
    }


    @Override
    public void onComplete() {
    }
}
