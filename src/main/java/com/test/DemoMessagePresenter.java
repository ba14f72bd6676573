/*
 * Ties a presenter to the demo message activity through the base constructor and adds no state or
 * behaviour of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.DemoMessageActivity;

public class DemoMessagePresenter extends BasePresenter2<DemoMessageActivity> {


    public DemoMessagePresenter(DemoMessageActivity demoMessageActivity) {
        super(demoMessageActivity);
    }

}
