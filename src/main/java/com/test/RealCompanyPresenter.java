/*
 * Binds the real-company fragment to the shared presenter base; onDetach, onSuccess and onError
 * are all empty, so no request results are handled here.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.RealCompanyFragment;

public class RealCompanyPresenter extends BasePresenter2<RealCompanyFragment> {

    public RealCompanyPresenter(RealCompanyFragment thisFragment) {
        super(thisFragment);
    }

    @Override
    public void onDetach() {


    }

    @Override
    public void onSuccess(String method, BaseCallBackBean bean) {

    }

    @Override
    public void onError(Throwable e, int code, String method) {

    }
}
