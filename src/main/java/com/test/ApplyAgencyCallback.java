/*
 * Shows the outcome of the add_apply request for ApplyAgencyActivity in a confirm dialog. It uses
 * the server msg on success and the throwable's message on failure. Either dialog button finishes
 * the activity and dismisses the dialog, and no result code is set here before finishing.
 */
package com.test;

import android.app.Activity;

import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.ApplyAgencyActivity;

public class ApplyAgencyCallback extends BasePresenter3<ApplyAgencyActivity> {

    public ApplyAgencyCallback(ApplyAgencyActivity ref) {
        super(ref);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, final BaseCallBackBean baseCallBackBean) {
        if ("api/v1/applicationagency/add_apply".equals(url)) {
            showTipDialog(activityRef.get(), baseCallBackBean.msg);
        }
    }

    @Override
    public void onFailure(Throwable t, int active, final String url) {
        // Failure uses the same dialog, so the activity closes after an error as well as after
        // success.
        if ("api/v1/applicationagency/add_apply".equals(url)) {
            showTipDialog(activityRef.get(), t.getMessage());
        }
    }




    public void showTipDialog(final Activity activity, String contentText) {
        final ConfirmDialog dialog = new ConfirmDialog(activity, "温馨提示", contentText, "确定", "取消", false);
        // the listener receives the id of the clicked button
        dialog.setOnItemClickListener(id -> {
            switch (id) {
                case R.id.tv_enter:
                case R.id.tv_out:
                    activity.finish();
                    dialog.dismiss();
                    break;
            }
        });
        dialog.show();
    }
}
