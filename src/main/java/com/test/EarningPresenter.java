/*
 * Ties a presenter to the earnings activity through the base constructor and adds nothing else.
 */
package com.test;

import com.quabelia.app.ui.activity.EarningActivity;

public class EarningPresenter extends BasePresenter2<EarningActivity> {
    public EarningPresenter(EarningActivity earningActivity) {
        super(earningActivity);
    }
}
