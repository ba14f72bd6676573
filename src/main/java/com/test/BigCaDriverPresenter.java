/*
 * Binds a BasePresenter2 to BigCaDriverActivity and adds no behavior of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.BigCaDriverActivity;

public class BigCaDriverPresenter extends BasePresenter2<BigCaDriverActivity> {
    public BigCaDriverPresenter(BigCaDriverActivity activity) {
        super(activity);
    }
}
