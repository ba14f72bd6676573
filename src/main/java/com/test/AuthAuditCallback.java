/*
 * Callback for AuthAuditActivity's auth request. The success branch for auth has no body, so
 * successful responses change nothing. A failure shows the throwable's message in a tip with no
 * cancel option.
 */
package com.test;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AuthAuditActivity;

public class AuthAuditCallback extends BasePresenter3<AuthAuditActivity> {

    public AuthAuditCallback(AuthAuditActivity ref) {
        super(ref);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/auth/auth".equals(url)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Throwable t, int active, String url) {
        if ("api/v1/auth/auth".equals(url)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }
    }
}
