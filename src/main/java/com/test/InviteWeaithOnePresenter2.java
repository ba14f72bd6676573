/*
 * Presenter bound to InviteWeaithOneActivity, adding nothing beyond the BasePresenter2
 * constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.InviteWeaithOneActivity;

public class InviteWeaithOnePresenter2 extends BasePresenter2<InviteWeaithOneActivity> {

    public InviteWeaithOnePresenter2(InviteWeaithOneActivity activity) {
        super(activity);

    }

}
