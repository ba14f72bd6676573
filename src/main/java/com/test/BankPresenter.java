/*
 * Binds a BasePresenter2 to BankActivity and adds no behavior of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.BankActivity;

public class BankPresenter extends BasePresenter2<BankActivity>{
    public BankPresenter(BankActivity activity) {
        super(activity);
    }
}
