/*
 * Network callback for OilMerchantsDetailsActivity. Its success, failure and completion handlers
 * all have empty bodies, so a result delivered here does not touch the activity.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.OilMerchantsDetailsActivity;

public class OilMerchantsDetailsCallback extends BasePresenter3<OilMerchantsDetailsActivity> {
    /**
     * 构造函数
     */
    public OilMerchantsDetailsCallback(OilMerchantsDetailsActivity obj) {
        super(obj);
    }


    @Override
    public void onSuccess(String requestUrl, BaseCallBackBean baseCallBackBean) {

    }


    @Override
    public void onFailure(Throwable th, int i, String requestUrl) {


    }


    @Override
    public void onComplete() {
    }
}
