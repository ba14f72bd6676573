/*
 * Presenter for SuccessReleaseActivity; it only passes that view to BasePresenter2 and adds
 * nothing.
 */
package com.test;

import com.quabelia.app.ui.activity.SuccessReleaseActivity;

public class SuccessReleasePresenter extends BasePresenter2<SuccessReleaseActivity> {

    public SuccessReleasePresenter(SuccessReleaseActivity view) {
        super(view);
    }
    
}
