/*
 * Ties the CheckRechageDetails screen to BasePresenter2; the constructor only passes the activity
 * on.
 */
package com.test;

import com.quabelia.app.ui.activity.CheckRechageDetails;

/**
 * 审核详情：发送 managerdetail 请求，结果交给 RechargeDetailsPresenter。
 */
public class RechargeDetailsLoader extends BasePresenter2<CheckRechageDetails> {
    public RechargeDetailsLoader(CheckRechageDetails activity) {
        super(activity);
    }
}
