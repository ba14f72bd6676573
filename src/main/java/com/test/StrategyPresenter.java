/*
 * Presenter for StrategyActivity; it only passes that view to BasePresenter2 and adds nothing.
 */
package com.test;

import com.quabelia.app.ui.activity.StrategyActivity;

/**
 * 攻略presenter
 */
public class StrategyPresenter extends BasePresenter2<StrategyActivity> {

    public StrategyPresenter(StrategyActivity view) {
        super(view);
    }

}
