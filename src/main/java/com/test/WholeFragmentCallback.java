package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyRecommendationActivity;
import com.quabelia.app.ui.fragment.MyWholeFragment;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 全部回调类
 * 继承自BasePresenter3，处理MyWholeFragment的网络请求回调
 *
 */
public class WholeFragmentCallback extends BasePresenter3<MyWholeFragment> {

    public int errorShown = 0;  // 错误提示显示标记，防止重复显示

    /**
     * 构造函数
     */
    public WholeFragmentCallback(MyWholeFragment obj) {
        super(obj);
    }

    /**
     * progressDialog must be set on the fragment before any team result arrives.
     */
    public void dismissDialog() {
        viewRef.get().progressDialog.dismiss();
    }

    @Override
    public void onSuccess(String requestUrl, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/AppRecommend/team".equals(requestUrl)) {
                // The dialog and indicators are cleared before parsing, so a parse error, which is
                // only logged, does not leave them showing.
                dismissDialog();
                viewRef.get().swipeRefreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoading();
                // 处理团队数据
                JSONObject jSONObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                viewRef.get().onDataReceived(jSONObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Throwable th, int code, String requestUrl) {
        // 错误提示只显示一次
        if (errorShown == 0) {
            // Shows the tip at most once per instance, and only while the host's errorTipShown is
            // 0. It then sets errorTipShown to 1 so sibling fragments skip their own tip. Throws if
            // the fragment is detached or the host is not a MyRecommendationActivity.
            if (((MyRecommendationActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown == 0) {
                TipDialogUtils.showNoCancelTip(viewRef.get().getActivity(), th.getMessage());
                errorShown = 1;
                ((MyRecommendationActivity) Objects.requireNonNull(viewRef.get().getActivity())).errorTipShown = 1;
            }
        }
        // The dialog and indicators are cleared for the team path whether or not the tip was
        // shown.
        if ("api/v1/AppRecommend/team".equals(requestUrl)) {
            dismissDialog();
            viewRef.get().swipeRefreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
        }
    }


    @Override
    public void onComplete() {
    }
}
