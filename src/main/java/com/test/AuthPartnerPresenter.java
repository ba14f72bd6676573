/*
 * Binds a BasePresenter2 to AuthPartnerActivity and adds no behavior of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.AuthPartnerActivity;

public class AuthPartnerPresenter extends BasePresenter2<AuthPartnerActivity> {
    public AuthPartnerPresenter(AuthPartnerActivity activity) {
        super(activity);
    }
}
