/*
 * Lets the web view screen show and hide its loading dialog through the presenter; the network
 * callbacks and onDestroy do nothing.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.WebViewActivity;

public class WebViewPresenter extends BasePresenter3<WebViewActivity> {

    public WebViewPresenter(WebViewActivity activity) {
        super(activity);
    }


    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {

    }

    /**
     * Assumes the activity's loadingDialog has already been created.
     */
    public void showProgress() {
        viewRef.get().loadingDialog.show();
    }

    public void hideProgress() {
        viewRef.get().loadingDialog.dismiss();
    }

    @Override
    public void onFailure(Throwable e, int statusCode, String url) {

    }

    @Override
    public void onDestroy() {

    }

}
