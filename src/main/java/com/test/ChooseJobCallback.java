/*
 * Attaches a FragmentChooseJobFragment to the BasePresenter3 callback hooks, but its completion,
 * success and error handlers are all empty, so any response routed here is dropped.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.fragment.FragmentChooseJobFragment;

public class ChooseJobCallback extends BasePresenter3<FragmentChooseJobFragment> {

    public ChooseJobCallback(FragmentChooseJobFragment fragmentChooseJobFragment) {
        super(fragmentChooseJobFragment);
    }

    @Override
    public void onComplete() { }

    @Override
    public void onSuccess(String str, BaseCallBackBean baseCallBackBean) { }

    @Override
    public void onError(Throwable th, int i, String str) { }
}
