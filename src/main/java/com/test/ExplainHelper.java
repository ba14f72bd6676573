/*
 * Gives an ExplainActivity to BasePresenter2 via the constructor, nothing more.
 */
package com.test;

import com.quabelia.app.ui.activity.ExplainActivity;

public class ExplainHelper extends BasePresenter2<ExplainActivity> {

    public ExplainHelper(ExplainActivity activity) {
        super(activity);
    }
}
