package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyTeamActivity;

/**
 * Presenter for MyTeamActivity. Every callback is empty, so results sent here have no effect, and
 * errorShown is never read.
 */
public class TeamActivityCallback extends BasePresenter3<MyTeamActivity> {

    public int errorShown = 0;


    /**
     * 构造函数
     */
    public TeamActivityCallback(MyTeamActivity obj) {
        super(obj);
    }


    @Override
    public void onSuccess(String requestUrl, BaseCallBackBean baseCallBackBean) {

    }


    @Override
    public void onFailure(Throwable th, int code, String requestUrl) {


    }


    @Override
    public void onComplete() {
    }
}
