/*
 * Binds MyMemberActivity to the presenter base but does nothing. onSuccess, onError and onDetach
 * have empty bodies, so results for this screen are dropped.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.MyMemberActivity;

public class MyMemberPresenter extends BasePresenter3<MyMemberActivity> {
    public MyMemberPresenter(MyMemberActivity myMemberActivity) {
        super(myMemberActivity);
    }


    @Override
    public void onDetach() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {

    }

    @Override
    public void onError(Throwable th, int code, String url) {

    }
}
