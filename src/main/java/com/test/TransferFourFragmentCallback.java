package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.TransferFourFragment;

/**
 * All three callbacks are empty, so responses routed here have no visible effect.
 */
public class TransferFourFragmentCallback extends BasePresenter3<TransferFourFragment> {

    public TransferFourFragmentCallback(TransferFourFragment fragment) {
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
