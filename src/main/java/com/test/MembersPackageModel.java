package com.test;

import com.quabelia.app.ui.activity.MembersPackageActivity;

/**
 * Binds MembersPackageActivity to the shared callback base and adds no behavior of its own.
 */
public class MembersPackageModel extends BasePresenter3<MembersPackageActivity> {

    public MembersPackageModel(MembersPackageActivity activity) {
        super(activity);
    }
}
