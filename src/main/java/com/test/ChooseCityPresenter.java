/*
 * Presenter for the city-choosing activity; every override is empty, so it only hands the view to
 * BasePresenter3.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ChooseCityActivity;

/**
 * 选择城市 P
 */
public class ChooseCityPresenter extends BasePresenter3<ChooseCityActivity> {
    public ChooseCityPresenter(ChooseCityActivity view) {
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
