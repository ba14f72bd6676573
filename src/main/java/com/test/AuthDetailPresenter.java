/*
 * Binds a BasePresenter2 to AuthDetail and adds no behavior of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.AuthDetail;

public class AuthDetailPresenter extends BasePresenter2<AuthDetail> {
    public AuthDetailPresenter(AuthDetail activity) {
        super(activity);
    }
}
