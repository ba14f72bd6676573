/*
 * Presenter bound to ImmediateSuggestActivity that adds nothing beyond the BasePresenter2
 * constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.ImmediateSuggestActivity;

public class ImmediateSuggestPresenter extends BasePresenter2<ImmediateSuggestActivity> {

    public ImmediateSuggestPresenter(ImmediateSuggestActivity activity) {
        super(activity);
    }

}
