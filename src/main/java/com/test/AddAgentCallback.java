/*
 * Handles the response to the add_agent request for AddTerritoryActivity. A success shows the
 * server's msg and a failure shows the throwable's message, both in the same confirm dialog.
 * Either dialog button sets result code 200 on the activity, finishes it and dismisses the dialog,
 * so the caller sees 200 whether or not the request succeeded.
 */
package com.test;

import android.app.Activity;

import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AddTerritoryActivity;

public class AddAgentCallback extends BasePresenter3<AddTerritoryActivity> {

    public AddAgentCallback(AddTerritoryActivity ref) {
        super(ref);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, final BaseCallBackBean baseCallBackBean) {
        // Only the add_agent URL is handled, and responses for any other URL routed here are
        // ignored.
        if ("api/v1/applicationagency/add_agent".equals(url)) {
            showTipDialog(activityRef.get(),baseCallBackBean.msg);
        }
    }

    @Override
    public void onFailure(Throwable t, int active, final String url) {
        if ("api/v1/applicationagency/add_agent".equals(url)) {
            showTipDialog(activityRef.get(),t.getMessage());
        }
    }


    public void showTipDialog(final Activity activity , String contentText){
        final ConfirmDialog dialog = new ConfirmDialog(activity, "温馨提示", contentText, "确定", "取消", false);
        // the listener receives the id of the clicked button
        dialog.setOnItemClickListener(id -> {
            switch (id) {
                case R.id.tv_enter:
                case R.id.tv_out:
                    // When called from onSuccess or onFailure, activityRef.get() and activity are
                    // the same object, so the result is set on the activity that is finished next.
                    activityRef.get().setResult(200);
                    activity.finish();
                    dialog.dismiss();
                    break;

            }
        });
        dialog.show();
    }
}
