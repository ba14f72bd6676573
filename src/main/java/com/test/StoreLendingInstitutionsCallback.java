/*
 * Presenter bound to StoreLendingInstitutionsFragment, which the constructor passes to
 * BasePresenter; the start, response and failure hooks are empty, so nothing routed here alters
 * the fragment.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.StoreLendingInstitutionsFragment;

public class StoreLendingInstitutionsCallback extends BasePresenter<StoreLendingInstitutionsFragment> {

    public StoreLendingInstitutionsCallback(StoreLendingInstitutionsFragment activity) {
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
