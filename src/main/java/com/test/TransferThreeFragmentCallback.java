/*
 * Links TransferThreeFragment to BasePresenter3; its success, error and finish handlers are all
 * empty.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.TransferThreeFragment;

public class TransferThreeFragmentCallback extends BasePresenter3<TransferThreeFragment> {

    public TransferThreeFragmentCallback(TransferThreeFragment fragment) {
        super(fragment);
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
