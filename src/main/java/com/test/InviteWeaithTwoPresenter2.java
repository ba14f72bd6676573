/*
 * Presenter bound to InviteWeaithTwoActivity, adding nothing beyond the BasePresenter2
 * constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.InviteWeaithTwoActivity;

public class InviteWeaithTwoPresenter2 extends BasePresenter2<InviteWeaithTwoActivity> {

    public InviteWeaithTwoPresenter2(InviteWeaithTwoActivity activity) {
        super(activity);

    }

}
