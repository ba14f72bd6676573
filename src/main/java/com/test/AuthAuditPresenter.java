/*
 * Binds a BasePresenter2 to AuthAuditActivity and adds no behavior of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.AuthAuditActivity;

public class AuthAuditPresenter extends BasePresenter2<AuthAuditActivity> {
    public AuthAuditPresenter(AuthAuditActivity activity) {
        super(activity);
    }
}
