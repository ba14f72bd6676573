/*
 * Binds a presenter to RealCompanyFragment through BasePresenter2 with no added logic.
 */
package com.test;

import com.quabelia.app.ui.fragment.RealCompanyFragment;

public class RealCompanyFragmentPresenter extends BasePresenter2<RealCompanyFragment> {

    public RealCompanyFragmentPresenter(RealCompanyFragment fragment) {
        super(fragment);
    }

}
