/*
 * Binds ThirdPartyInspectionInstitutionsDetailsActivity to the BasePresenter3 callbacks; all three
 * handlers are empty, so no reply routed here has any effect.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ThirdPartyInspectionInstitutionsDetailsActivity;

public class ThirdPartyInspectionCallback extends BasePresenter3<ThirdPartyInspectionInstitutionsDetailsActivity> {

    public ThirdPartyInspectionCallback(ThirdPartyInspectionInstitutionsDetailsActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {

    }

    @Override
    public void onError(Throwable throwable, int statusCode, String method) {

    }

    @Override
    public void onFinish() {

    }
}
