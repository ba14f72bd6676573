package com.test;

import com.quabelia.app.ui.activity.MyMemberActivity;

/**
 * Binds MyMemberActivity to the shared presenter base and adds no behavior of its own.
 */
public class MyMemberPresenter2 extends BasePresenter2<MyMemberActivity> {

    public MyMemberPresenter2(MyMemberActivity activity) {
        super(activity);
    }
}
