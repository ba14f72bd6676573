/*
 * Presenter for InviteWeaithActivity that only passes the activity to BasePresenter2.
 */
package com.test;

import com.quabelia.app.ui.activity.InviteWeaithActivity;

public class InviteWeaithPresenter2 extends BasePresenter2<InviteWeaithActivity> {

    public InviteWeaithPresenter2(InviteWeaithActivity activity) {
        super(activity);

    }

}
