/*
 * Ties a presenter to the seventh earnings fragment through the base constructor and adds no state
 * or behaviour.
 */
package com.test;

import com.quabelia.app.ui.fragment.EarningFragmentSeven;

public class EarningSevenPresenter extends BasePresenter2<EarningFragmentSeven> {
    public EarningSevenPresenter(EarningFragmentSeven earningFragmentSeven) {
        super(earningFragmentSeven);
    }
}
