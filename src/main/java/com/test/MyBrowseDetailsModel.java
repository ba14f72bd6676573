package com.test;

import com.quabelia.app.ui.activity.MyBrowseDetailsActivity;

/**
 * Model of MyBrowseDetailsActivity: sends its requests; adds no members beyond BasePresenter2.
 */
public class MyBrowseDetailsModel extends BasePresenter2<MyBrowseDetailsActivity> {
    public MyBrowseDetailsModel(MyBrowseDetailsActivity activity) {
        super(activity);
    }
}
