/*
 * Ties request events to EarningFragmentSeven without acting on them: onStart, onSuccess and
 * onFailure are all empty overrides.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.EarningFragmentSeven;

public class EarningFragmentSevenCallback extends BasePresenter3<EarningFragmentSeven> {
    public EarningFragmentSevenCallback(EarningFragmentSeven view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean responseBody) {

    }

    @Override
    public void onFailure(Throwable e, int errorType, String url) {

    }
}
