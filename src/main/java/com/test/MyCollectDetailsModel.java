package com.test;

import com.quabelia.app.ui.activity.MyCollectDetailsActivity;

/**
 * Model of MyCollectDetailsActivity: sends its requests; adds no members beyond BasePresenter2.
 */
public class MyCollectDetailsModel extends BasePresenter2<MyCollectDetailsActivity> {
    public MyCollectDetailsModel(MyCollectDetailsActivity activity) {
        super(activity);
    }
}
