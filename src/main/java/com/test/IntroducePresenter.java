/*
 * Presenter for IntroduceActivity with no behavior beyond the BasePresenter2 constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.IntroduceActivity;

public class IntroducePresenter extends BasePresenter2<IntroduceActivity> {

    public IntroducePresenter(IntroduceActivity activity) {
        super(activity);
    }

}
