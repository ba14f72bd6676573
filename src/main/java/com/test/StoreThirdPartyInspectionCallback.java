/*
 * Presenter bound to StoreThirdPartyInspectionInstitutionsFragment, which the constructor passes
 * to BasePresenter; the onStart, onResponse and onFailure bodies are empty, so no response or
 * failure routed here changes the fragment.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.StoreThirdPartyInspectionInstitutionsFragment;

public class StoreThirdPartyInspectionCallback extends BasePresenter<StoreThirdPartyInspectionInstitutionsFragment> {

    public StoreThirdPartyInspectionCallback(StoreThirdPartyInspectionInstitutionsFragment activity) {
        super(activity);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(String url, BaseCallBackBean baseCallBackBean) {

    }

    @Override
    public void onFailure(Throwable throwable, int errorNo, String url) {

    }
}
