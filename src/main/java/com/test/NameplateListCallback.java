/*
 * Handles the nameplate list result for NameplateListActivity and ignores results for other URLs.
 * On success or failure it stops the pull-to-refresh spinner and the load-more state. On success
 * it also parses the response data as a JSONArray and passes it to renderNameplates.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.NameplateListActivity;

import org.json.JSONArray;

public class NameplateListCallback extends BasePresenter3<NameplateListActivity> {

    /**
     * 构造函数
     */
    public NameplateListCallback(NameplateListActivity obj) {
        super(obj);
    }


    @Override
    public void onSuccess(String requestUrl, BaseCallBackBean baseCallBackBean) {
        try {
            // The literal is the receiver of equals, so a null requestUrl skips the branch instead
            // of throwing.
            if ("api/v1/applicationagency/appnameplate_list".equals(requestUrl)) {
                // Both indicators are stopped before parsing, so they stop even when the parse
                // below throws.
                viewRef.get().swipeRefreshLayout.setRefreshing(false);
                viewRef.get().touchListener.finishLoading();
                // 处理铭牌数据
                JSONArray jSONArray = new JSONArray(JsonUtil.toJson(baseCallBackBean.data));
                viewRef.get().renderNameplates(jSONArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The tip is shown only while viewRef still yields a view.
            if (viewRef.get() != null) {
                TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Throwable th, int i, String requestUrl) {
        if ("api/v1/applicationagency/appnameplate_list".equals(requestUrl)) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), th.getMessage());
            viewRef.get().swipeRefreshLayout.setRefreshing(false);
            viewRef.get().touchListener.finishLoading();
        }
    }

    @Override
    public void onComplete() {
    }
}
