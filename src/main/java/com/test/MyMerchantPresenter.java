/*
 * Feeds the list from api/v1/AppRecommend/team into MyMerchantFragment. On success it stops the
 * refresh indicators and passes the data payload, as a JSONObject, to the fragment's
 * handleListResponse. Errors use the hosting MyRecommendationActivity's errorTipShown flag, which
 * MyAdvertisersPresenter also sets, so the two fragments together raise one shared tip while that
 * flag stays 1.
 */
package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyRecommendationActivity;
import com.quabelia.app.ui.fragment.MyMerchantFragment;

import java.util.Objects;

import org.json.JSONObject;

public class MyMerchantPresenter  extends BasePresenter3<MyMerchantFragment> {
    /**
     * Holds 0 or 1 and is never reset in this class, so this presenter shows at most one error
     * dialog.
     */
    public int errorShown = 0;

    public MyMerchantPresenter(MyMerchantFragment myMerchantFragment) {
        super(myMerchantFragment);
    }


    @Override
    public void onDetach() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/AppRecommend/team".equals(url)) {
                //关闭刷新控件
                ActivityRef.get().refreshLayout.setRefreshing(false);
                //记完成请求次数后启用交互事件
                ActivityRef.get().touchListener.onLoadComplete();
                // A payload that does not serialize to a JSON object is only printed, and
                // handleListResponse is skipped.
                JSONObject jsonObject = new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                ActivityRef.get().handleListResponse(jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable th, int code, String url) {
        // Runs for any URL, but only while the host's errorTipShown is 0. Showing the dialog sets
        // errorTipShown to 1, which MyAdvertisersPresenter also checks. requireNonNull throws if
        // the fragment has no activity.
        if (errorShown == 0&&((MyRecommendationActivity) Objects.requireNonNull(ActivityRef.get().getActivity())).errorTipShown==0) {
            TipDialogUtils.showNoCancelTip(ActivityRef.get().getActivity(),th.getMessage());
            errorShown = 1;
            ((MyRecommendationActivity) Objects.requireNonNull(ActivityRef.get().getActivity())).errorTipShown=1;
        }
        // Team failures additionally toast the message, even if the dialog above opened for the
        // same error.
        if ("api/v1/AppRecommend/team".equals(url)){
            //关闭刷新组件
            ActivityRef.get().refreshLayout.setRefreshing(false);
            //记完成请求次数后启用交互事件
            ActivityRef.get().touchListener.onLoadComplete();
            ToastUtil.showToastForDuration(MyApplication.instance,th.getMessage(),1000);
        }
    }
}
