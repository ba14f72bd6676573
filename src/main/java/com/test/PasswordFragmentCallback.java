/*
 * Binds a presenter to PasswordFragment with every callback left empty, so replies and errors for
 * the fragment cause no action.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.PasswordFragment;

/**
 * Fragment的数据回调
 */
public class PasswordFragmentCallback extends BasePresenter<PasswordFragment> {
    public PasswordFragmentCallback(PasswordFragment view) {
        super(view);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean data) {
    }

    @Override
    public void onError(Throwable e, int code, String url) {

    }
}
