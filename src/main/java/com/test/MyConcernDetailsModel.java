package com.test;

import com.quabelia.app.ui.activity.MyConcernDetailsActivity;

/**
 * Model of MyConcernDetailsActivity: sends its requests; adds no members beyond BasePresenter2.
 */
public class MyConcernDetailsModel extends BasePresenter2<MyConcernDetailsActivity> {
    public MyConcernDetailsModel(MyConcernDetailsActivity activity) {
        super(activity);
    }
}
