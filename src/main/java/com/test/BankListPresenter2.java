package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.BankListActivity;

/**
 * Presenter for the bank-list screen. Every callback is empty, so API results have no effect here.
 */
public class BankListPresenter2 extends BasePresenter3<BankListActivity>{

    public BankListPresenter2(BankListActivity bankListActivity) {
        super(bankListActivity);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String apiName, BaseCallBackBean baseCallBackBean) {

    }

    @Override
    public void onFailure(Throwable t, int errorNo, String apiName) {

    }
}
