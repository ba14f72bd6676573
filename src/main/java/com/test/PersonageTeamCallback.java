package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyRecommendationActivity;
import com.quabelia.app.ui.fragment.MyPersonageFragment;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Presenter for MyPersonageFragment. It handles only the team request.
 */
public class PersonageTeamCallback extends BasePresenter3<MyPersonageFragment> {

    public int errorShown = 0;


    /**
     * 构造函数
     */
    public PersonageTeamCallback(MyPersonageFragment obj) {
        super(obj);
    }


    public void hideLoading() {
    }


    @Override
    public void onSuccess(String requestUrl, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/AppRecommend/team".equals(requestUrl)) {
                hideLoading();
                // The refresh and load-more indicators stop before the data is parsed, so a parse
                // error still leaves the list idle.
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
            // Shows the tip at most once per instance, and only while the host activity's
            // errorTipShown is 0. Setting errorTipShown to 1 keeps the other team fragments, which
            // check the same field, from showing their own tip. The host must be attached and be a
            // MyRecommendationActivity, or this line throws.
            if (((MyRecommendationActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown == 0) {
                TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), th.getMessage());
                errorShown = 1;
                ((MyRecommendationActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
            }
        }
        // The indicators stop for the team path whether or not the tip was shown.
        if ("api/v1/AppRecommend/team".equals(requestUrl)) {
            hideLoading();
            viewRef.get().swipeRefreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
        }
    }


    @Override
    public void onComplete() {
    }
}
