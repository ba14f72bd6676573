/*
 * Handles the addmodel submission for AddInputActivity. Both callbacks first dismiss the
 * activity's loading dialog. On success, the id in the response data is stored in a field; a
 * cscode of 0 then opens a confirm dialog, and any other code shows a failure tip. Either button
 * of that dialog dismisses it and calls returnResult, which packs the stored id with the
 * activity's model, brand and version names into an Intent and finishes with result code 1.
 */
package com.test;

import android.content.Intent;

import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AddInputActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AddModelCallback extends BasePresenter3<AddInputActivity> {


    /**
     * Server id of the added model, read in onSuccess and sent back by returnResult. It keeps its
     * earlier value, null at first, when the response data fails to parse.
     */
    private String id;

    public AddModelCallback(AddInputActivity ref) {
        super(ref);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String url, final BaseCallBackBean bean) {
        // Dismissed before the URL check, so the loading dialog closes for any response URL.
        activityRef.get().loadingDialog.dismiss();
        if ("api/v1/province/addmodel".equals(url)) {
            int cscode = bean.cscode;
            try {
                // A parse failure is only logged, and the cscode branch below still runs. A
                // cscode-0 response with unparseable data therefore returns a null or earlier id.
                final JSONObject jsonObject = new JSONObject(JsonUtil.parseJson(bean.data));
                id = jsonObject.optString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (cscode == 0) {
                showSuccessDialog("提交成功");
            } else {
                TipDialogUtils.showNoCancelTip(activityRef.get(), "提交失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int active, final String url) {
        activityRef.get().loadingDialog.dismiss();
        if ("api/v1/province/addmodel".equals(url)) {
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }
    }

    // 提示弹窗
    public void showSuccessDialog(String str) {
        final ConfirmDialog dialog = new ConfirmDialog(activityRef.get(), "温馨提示", str, "确定", "取消", false);
        dialog.setOnItemClickListener(id -> handleDialogClick(dialog, id));
        dialog.show();
    }

    /**
     * tv_out and tv_enter take the same path; any other id leaves the dialog open.
     */
    private void handleDialogClick(final ConfirmDialog dialog, int id) {
        switch (id) {
            case R.id.tv_out:
                dialog.dismiss();
                returnResult();
                break;
            case R.id.tv_enter:
                dialog.dismiss();
                returnResult();
                break;

        }
    }

    /**
     * Reads the activity's name fields at click time, so the values returned are whatever the
     * activity holds when the button is pressed.
     */
    public void returnResult(){
        Intent intent=new Intent();
        intent.putExtra("model_name1",activityRef.get().model_name1);
        intent.putExtra("id",id);
        intent.putExtra("specific_model_name1",activityRef.get().specific_model_name1);
        intent.putExtra("brand_name1",activityRef.get().brand_name1);
        intent.putExtra("version_name1",activityRef.get().version_name1);
        activityRef.get().setResult(1,intent);
        activityRef.get().finish();
    }
}
