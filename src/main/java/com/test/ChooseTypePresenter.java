/*
 * Presenter for the type-choosing activity; every override is empty, so it only hands the view to
 * BasePresenter3.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ChooseTypeActivity;

/**
 * 选择类型 P
 */
public class ChooseTypePresenter extends BasePresenter3<ChooseTypeActivity> {

    public ChooseTypePresenter(ChooseTypeActivity view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String apiName, BaseCallBackBean bean) {
    }

    @Override
    public void onError(Throwable e, int errorCode, String apiName) {
    }

}
