/*
 * Loads the list from api/v1/AppFollow/follows and passes it to the activity's onListLoaded after
 * stopping the refresh indicators. A failure while handling that response closes the loading
 * dialog and shows a tip. Request errors show a tip once per presenter, tracked by errorShown, and
 * errors on the follows URL also close the loading dialog and the indicators.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyConcernActivity;

import org.json.JSONObject;

public class MyConcernPresenter extends BasePresenter3<MyConcernActivity> {
    /**
     * Set to 1 by the first onError call and never reset in this class, so later errors show no
     * dialog.
     */
    public int errorShown = 0;

    public MyConcernPresenter(MyConcernActivity myConcernActivity) {
        super(myConcernActivity);
    }
    @Override
    public void onDetach() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/AppFollow/follows".equals(url)) {
                //关闭刷新控件
                ActivityRef.get().refreshLayout.setRefreshing(false);
                //记完成请求次数后启用交互事件
                ActivityRef.get().touchListener.onLoadComplete();

                // JsonUtil.toJson is given the whole callback bean, not its data field.
                JSONObject jsonObject = new JSONObject(JsonUtil.toJson(baseCallBackBean));

                ActivityRef.get().onListLoaded(jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
            MyConcernActivity activity = ActivityRef.get();
            // A null from get() skips the cleanup and the dialog.
            if (activity != null) {
                activity.loadingDialog.dismiss();
                TipDialogUtils.showNoCancelTip(activity, e.getMessage());
            }
        }
    }

    @Override
    public void onError(Throwable th, int code, String url) {
        // The one-time tip is shown for an error on any URL, before the URL check.
        if (errorShown == 0) {
            TipDialogUtils.showNoCancelTip(ActivityRef.get(),th.getMessage());
            errorShown = 1;
        }
        if ("api/v1/AppFollow/follows".equals(url)){
            ActivityRef.get().loadingDialog.dismiss();
            //关闭刷新组件
            ActivityRef.get().refreshLayout.setRefreshing(false);
            //记完成请求次数后启用交互事件
            ActivityRef.get().touchListener.onLoadComplete();
        }
    }
}
