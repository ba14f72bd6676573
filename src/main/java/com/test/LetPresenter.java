/*
 * Presenter for the rental list screen. It ends the refresh and pull gestures when the list
 * endpoint responds, shows the list, and passes the full parsed response to the activity. Error
 * dialogs appear at most once.
 */
package com.test;

import android.view.View;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.LetActivity;

import org.json.JSONObject;

public class LetPresenter extends BasePresenter3<LetActivity> {
    public LetPresenter(LetActivity activity) {
        super(activity);
    }

    /**
     * Becomes 1 after the first error dialog. Nothing in this class resets it, so later errors are
     * silent.
     */
    public int errorShown =0;
    @Override
    public void onSuccess(String url, BaseCallBackBean obj) {
        try {
            if ("api/v1/AppRent/apprent".equals(url)) {
                viewRef.get().refreshLayout.setRefreshing(false);
                // The pull gesture is completed before parsing, so it is released even if parsing
                // throws.
                viewRef.get().touchListener.onComplete();
                viewRef.get().recyclerView.setVisibility(View.VISIBLE);

                viewRef.get().progressDialog.dismiss();
                // The whole envelope is serialised, not only obj.data, so handleListResponse sees
                // every top-level field.
                String result = JsonUtil.toJson(obj);
                JSONObject jsonObject = new JSONObject(result);
                viewRef.get().handleListResponse(jsonObject);
            }

        }catch (Exception e){
            e.printStackTrace();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }

    @Override
    public void onError(Throwable e,int type, String url) {
        viewRef.get().progressDialog.dismiss();
        viewRef.get().recyclerView.setVisibility(View.VISIBLE);
        // 错误提示只弹出一次
        if (errorShown == 0) {
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
            errorShown=1;
        }
        // The gestures are ended only for the list url, but the progress dialog is dismissed for
        // every error.
        if ("api/v1/AppRent/apprent".equals(url)) {
            viewRef.get().refreshLayout.setRefreshing(false);
            viewRef.get().touchListener.onComplete();
        }

    }

    @Override
    public void refresh() {

    }
}
