/*
 * Handles replies to the upgrade-application request sent from the first upgrade fragment. On
 * success it reads the new application id, then branches on the fragment's postNature. The value
 * "2" marks the user as upgraded in both the in-memory user cache and the stored user JSON and
 * opens the end screen. Any other value opens the contract screen for that id. Failures dismiss
 * the loading dialog and show the server message.
 */
package com.test;

import android.content.Intent;
import android.util.Log;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.UpgradeContrac;
import com.quabelia.app.ui.activity.UpgradeEnd;
import com.quabelia.app.ui.fragment.UpgradeFragmentOne;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeApplyCallback extends BasePresenter<UpgradeFragmentOne>{
    /**
     * 升级申请ID
     */
    public int applicationId;
    /**
     * Decimal text of applicationId, sent as the "id" extra to the contract screen; it is null
     * until a reply decodes, and a later failed decode keeps the previous value.
     */
    public String applicationIdText;

    public UpgradeApplyCallback(UpgradeFragmentOne v) {
        super(v);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e, int errno, String messageUrl) {
        if ("api/v1/upgrade/upgrade_application".equals(messageUrl)) {
            this.viewRef.get().loadingDialog.dismiss();
            ToastUtil.showToastForDuration(this.viewRef.get().getActivity(), e.getMessage(), 1000);
        }

    }

    @Override
    public void onSuccess(String messageUrl, BaseCallBackBean data) {
        try {
            if ("api/v1/upgrade/upgrade_application".equals(messageUrl)) {
                // The id is parsed first so applicationIdText is ready for the contract branch; a
                // failed decode is swallowed inside, so the flow goes on with the old text.
                parseApplicationId(data);
                this.viewRef.get().loadingDialog.dismiss();
                String post_nature = this.viewRef.get().postNature;
                // A null postNature throws here and lands in the outer catch, which only logs it,
                // so the dialog is already closed and the screen stays open.
                if (post_nature.equals("2")) {
                    ToastUtil.showToastForDuration(this.viewRef.get().getActivity(), "升级成功", 1000);
                    UserCacheManager.getUserData().type = 2;
                    UserCacheManager.getUserData().is_auth = 1;
                    UserCacheManager.getUserData().post_nature = 2;
                    UserCacheManager.getUserData().username = this.viewRef.get().nameInput.getText().toString().trim();
                    String userJson = SpUtil.getString(MyApplication.instance, "UserData", "json");
                    try {

                        // The stored copy gets the same four fields as the cache; if the stored
                        // text is not valid JSON, only the in-memory cache is updated.
                        JSONObject json = new JSONObject(userJson);
                        json.put("type", 2);
                        json.put("is_auth", 1);
                        json.put("post_nature",2);
                        json.put("username",this.viewRef.get().nameInput.getText().toString().trim());
                        json.toString();
                        SpUtil.putString(MyApplication.instance, "UserData", "json", json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    userJson = SpUtil.getString(MyApplication.instance, "UserData", "json");
                    // finish() only schedules the host activity to close, so its context still
                    // builds the Intent for the end screen.
                    this.viewRef.get().getActivity().finish();
                    Intent intent = new Intent(this.viewRef.get().getActivity(),UpgradeEnd.class);
                    intent .putExtra("a","1");
                    viewRef.get().startActivity(intent);
                } else {
                    ToastUtil.showToastForDuration(this.viewRef.get().getActivity(), "提交成功", 1000);
                    this.viewRef.get().getActivity().finish();
                    Intent intent = new Intent(this.viewRef.get().getActivity(), UpgradeContrac.class);
                    Log.i("id--",String.valueOf(applicationIdText));
                    intent.putExtra("id",applicationIdText);
                    // Started from the fragment with request code 11, so the result is delivered
                    // to the fragment's own result handler.
                    this.viewRef.get().startActivityForResult(intent,11);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 升级申请ID
     */
    public void parseApplicationId(BaseCallBackBean data) {
        try {
            String userJson = JsonUtil.decodeData(data.data);
            JSONObject info = new JSONObject(userJson);
            // optInt yields 0 when "id" is missing or not numeric, so the contract screen then
            // receives "0".
            applicationId = info.optInt("id");
            applicationIdText = String.valueOf(applicationId);
            Log.i("id--------------",applicationIdText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
