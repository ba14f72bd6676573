/*
 * Feeds the list from api/v1/AppRecommend/team into MyAdvertisersFragment. On success it stops the
 * refresh indicators and passes the data payload, as a JSONObject, to the fragment's
 * handleListResponse. Errors share a show-once tip with MyMerchantPresenter through the hosting
 * MyRecommendationActivity's errorTipShown flag: once either presenter has shown its dialog, the
 * other skips its own while the flag stays 1.
 */
package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyRecommendationActivity;
import com.quabelia.app.ui.fragment.MyAdvertisersFragment;

import java.util.Objects;

import org.json.JSONObject;

public class MyAdvertisersPresenter  extends BasePresenter3<MyAdvertisersFragment> {
    //判存，布尔变量
    public int errorShown = 0;

    public MyAdvertisersPresenter(MyAdvertisersFragment myAdvertisersFragment) {
        super(myAdvertisersFragment);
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
                // If data does not serialize to a JSON object, the exception is printed and
                // handleListResponse is not called; the indicators were already stopped above.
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
        // errorTipShown to 1, which MyMerchantPresenter also checks. requireNonNull throws if the
        // fragment has no activity.
        if (errorShown == 0&&((MyRecommendationActivity) Objects.requireNonNull(ActivityRef.get().getActivity())).errorTipShown==0) {
            TipDialogUtils.showNoCancelTip(ActivityRef.get().getActivity(),th.getMessage());
            errorShown = 1;
            ((MyRecommendationActivity) Objects.requireNonNull(ActivityRef.get().getActivity())).errorTipShown=1;
        }
        // A team failure also toasts the message, even when the dialog above was shown for the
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
