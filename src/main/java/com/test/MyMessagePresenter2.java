package com.test;

import com.quabelia.app.ui.activity.MyMessageActivity;

/**
 * Binds MyMessageActivity to the shared presenter base and adds no behavior of its own.
 */
public class MyMessagePresenter2 extends BasePresenter2<MyMessageActivity> {

    public MyMessagePresenter2(MyMessageActivity activity) {
        super(activity);
    }
}
