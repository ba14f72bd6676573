package com.test;

import com.quabelia.app.ui.activity.MoneyToPayActivity;

/**
 * Sends MoneyToPayActivity's order and pay requests. Their results go to the screen's presenter,
 * MoneyToPayPresenter, which shows the order and starts the chosen payment.
 */
public class MoneyToPayModel extends BasePresenter2<MoneyToPayActivity> {

    public MoneyToPayModel(MoneyToPayActivity activity) {
        super(activity);
    }

}
