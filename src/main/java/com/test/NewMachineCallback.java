/*
 * Network callback for NewMachineActivity. Its success, failure and completion handlers all have
 * empty bodies, so any result sent here leaves the screen unchanged.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.NewMachineActivity;

public class NewMachineCallback extends BasePresenter3<NewMachineActivity> {

    /**
     * 构造函数
     */
    public NewMachineCallback(NewMachineActivity obj) {
        super(obj);
    }


    @Override
    public void onSuccess(String requestUrl, BaseCallBackBean baseCallBackBean) {

    }


    @Override
    public void onFailure(Throwable th, int i, String requestUrl) {


    }


    @Override
    public void onComplete() {
    }
}
