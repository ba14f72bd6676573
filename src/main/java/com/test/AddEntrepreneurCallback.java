/*
 * Handles the response to the add_entrepreneurs request for AddEntrepreneurActivity. The server
 * msg on success, or the throwable's message on failure, is shown in a confirm dialog. Pressing
 * either of its two buttons returns result code 200, finishes the activity and dismisses the
 * dialog, whatever the request outcome.
 */
package com.test;

import android.app.Activity;

import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AddEntrepreneurActivity;

public class AddEntrepreneurCallback extends BasePresenter3<AddEntrepreneurActivity> {

    public AddEntrepreneurCallback(AddEntrepreneurActivity ref) {
        super(ref);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, final BaseCallBackBean baseCallBackBean) {
        if ("api/v1/applicationagency/add_entrepreneurs".equals(url)) {
            showTipDialog(activityRef.get(), baseCallBackBean.msg);
        }
    }

    @Override
    public void onFailure(Throwable t, int active, final String url) {
        // Throwable.getMessage() can be null, in which case the dialog body gets a null content
        // text.
        if ("api/v1/applicationagency/add_entrepreneurs".equals(url)) {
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
                    // setResult comes before finish() so that the starting activity receives code
                    // 200.
                    activity.setResult(200);
                    activity.finish();
                    dialog.dismiss();
                    break;
            }
        });
        dialog.show();
    }
}
