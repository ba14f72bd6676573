/*
 * Loads shop lists into TestingOrganizationActivity for either of two urls, which share one
 * handling path. A reply stops the pull-to-refresh, completes the touch listener and passes the
 * data, read as a JSON array, to updateUI. A parse failure shows a short load-failed toast. A
 * request error only clears the refresh state.
 */
package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.TestingOrganizationActivity;

import org.json.JSONArray;

public class TestingOrganizationCallback extends BasePresenter3<TestingOrganizationActivity> {


    public TestingOrganizationCallback(TestingOrganizationActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(final String url, BaseCallBackBean baseCallBackBean) {

        try {
            if ("api/v1/shop/shoplist".equals(url)|| "api/v1/appshops/myshops".equals(url)) {
                viewRef.get().refreshLayout.setRefreshing(false);
                // Refresh controls are reset before parsing, so they are released even if the
                // array conversion fails.
                viewRef.get().touchListener.complete();

                viewRef.get().updateUI(new JSONArray(JsonUtil.toJson(baseCallBackBean.data)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Shown for one second through ToastUtil so the user knows the list did not update.
            ToastUtil.showToastForDuration(MyApplication.instance, "数据加载失败", 1000);
        }
    }

    @Override
    public void onError(Throwable throwable, int statusCode, String method) {
        if ("api/v1/shop/shoplist".equals(method) || "api/v1/appshops/myshops".equals(method)) {
            // No message is shown on a request error; only the loading state is cleared.
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.complete();
        }
    }

    @Override
    public void onFinish() {

    }
}
