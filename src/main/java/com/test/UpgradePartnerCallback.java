/*
 * Handles the server responses for the partner-upgrade form. A last-record response from either
 * the upgrade or the auth endpoint prefills the name, ID card, bank card and bank name fields. A
 * successful application is parsed into recordId and recordIdText, closes loadingDialog, and
 * replaces the screen with UpgradeContrac, passing that id. onError closes loadingDialog for any
 * path and toasts the message for the three known paths.
 */
package com.test;

import android.content.Intent;
import android.util.Log;

import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.UpgradeContrac;
import com.quabelia.app.ui.activity.UpgradePartnerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradePartnerCallback extends BasePresenter3<UpgradePartnerActivity> {
    public UpgradePartnerCallback(UpgradePartnerActivity activity) {
        super(activity);
    }

    @Override
    public void onRelease() {

    }

    //获取记录表的id
    public int recordId;
    /**
     * Text form of recordId, sent as the id extra to UpgradeContrac. optInt gives 0 for a missing
     * or non-numeric id, so that case sends "0".
     */
    public String recordIdText;
    public void saveRecordId (BaseCallBackBean bean) {
        try {
            String array = JsonUtil.toJson(bean.data);
            JSONObject jsonObject = new JSONObject(array);
            recordId = jsonObject.optInt("id");
            recordIdText = String.valueOf(recordId);
            Log.i("id--------------",recordIdText);
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is rethrown unchecked. onSuccess has no catch, so the dismiss, toast
            // and navigation after saveRecordId do not run.
            throw new IllegalStateException(e);
        }
    }

    //显示合作商完善最新记录
    public void showUpgradeRecord (BaseCallBackBean bean) {
        // Missing keys come back from optString as empty strings, which clears the matching field.
        try {
            String json = JsonUtil.toJson(bean.data);
            JSONObject jsonObject = new JSONObject(json);
            Log.i("jsonObject","upgrade last record loaded");
            activityRef.get().nameEdit.setText(jsonObject.optString("username"));
            activityRef.get().idCardEdit.setText(jsonObject.optString("id_card"));
            activityRef.get().bankCardEdit.setText(jsonObject.optString("bank_card"));
            activityRef.get().bankNameEdit.setText(jsonObject.optString("open_bank"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //显示商家认证完善最新记录
    public void showAuthRecord (BaseCallBackBean bean) {
        try {
            String json = JsonUtil.toJson(bean.data);
            JSONObject jsonObject = new JSONObject(json);
            Log.i("jsonObject","auth last record loaded");
            activityRef.get().nameEdit.setText(jsonObject.optString("username"));
            activityRef.get().idCardEdit.setText(jsonObject.optString("id_card"));
            activityRef.get().bankCardEdit.setText(jsonObject.optString("bank_card"));
            activityRef.get().bankNameEdit.setText(jsonObject.optString("open_bank"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String apiPath, BaseCallBackBean bean) {
        if ("api/v1/upgrade/last_record".equals(apiPath)) {
            showUpgradeRecord(bean);
        }
        if ("api/v1/auth/last_record".equals(apiPath)) {
            showAuthRecord(bean);
        }
        // saveRecordId must come before the intent, which reads recordIdText. finish() precedes
        // startActivity, so the form leaves the back stack.
        if ("api/v1/upgrade/upgrade_application".equals(apiPath)){
            saveRecordId(bean);
            activityRef.get().loadingDialog.dismiss();
            ToastUtil.show(activityRef.get(), "提交成功", 1000);
            activityRef.get().finish();
            Intent intent = new Intent(activityRef.get(), UpgradeContrac.class);
            intent.putExtra("id",recordIdText);
            activityRef.get().startActivity(intent);
        }
    }

    @Override
    public void onError(Throwable error, int code, String apiPath) {
        // Runs for every failed path, including the record lookups, before any path-specific
        // toast.
        activityRef.get().loadingDialog.dismiss();
        if ("api/v1/upgrade/upgrade_application".equals(apiPath)) {
            activityRef.get().loadingDialog.dismiss();
            ToastUtil.show(activityRef.get(), error.getMessage(), 1000);
        }
        if ("api/v1/upgrade/last_record".equals(apiPath)) {
            ToastUtil.show(activityRef.get(), error.getMessage(), 1000);
        }
        if ("api/v1/auth/last_record".equals(apiPath)) {
            ToastUtil.show(activityRef.get(), error.getMessage(), 1000);
        }
    }
}
