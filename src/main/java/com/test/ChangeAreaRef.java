/*
 * Binds a ChangeAreaActivity view to a BasePresenter2 through its constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.ChangeAreaActivity;

public class ChangeAreaRef extends BasePresenter2<ChangeAreaActivity> {

    public ChangeAreaRef(ChangeAreaActivity view) {
        super(view);
    }
}
