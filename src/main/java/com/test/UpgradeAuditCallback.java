/*
 * Loads an upgrade application's audit details, then its last record, chaining the two requests.
 * showUpgradeDetails parses the "upgradedetails" response into public fields and sets
 * detailsParsed. Only when that flag is true does onResponse refresh the status views and request
 * "last_record" through the view's UpgradeAuditPresenter. handleLastRecord then, when state is 4,
 * writes the new role into the cached user data and into the JSON stored under "UserData"/"json",
 * closes this screen and opens UpgradeEnd.
 */
package com.test;

import android.content.Intent;
import android.util.Log;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.UpgradeAudit;
import com.quabelia.app.ui.activity.UpgradeEnd;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeAuditCallback extends BasePresenter3<UpgradeAudit> {
    public int auditProcess;
    public int upgradeId;
    public String upgradePayment;
    public String failureCause;
    public int state;
    /**
     * Cleared at the start of each parse and set only after its last step, so any exception leaves
     * it false and stops the chain in onResponse.
     */
    private boolean detailsParsed;

    public UpgradeAuditCallback(UpgradeAudit upgradeAudit) {
        super(upgradeAudit);
    }
    @Override
    public void onStart() {
    }
    public void showUpgradeDetails(BaseCallBackBean callBackBean) {
        detailsParsed = false;
        try {
            String jsondata = JsonUtil.toJson(callBackBean.data);
            JSONObject jsonObject = new JSONObject(jsondata);
            Log.i("jsonObject", String.valueOf(jsonObject));
            auditProcess = jsonObject.optInt("audit_process");
            // optJSONArray returns null if the key is missing or not an array, and get(0) also
            // throws on an empty array; either way the catch leaves detailsParsed false. Every
            // double-quote character is then removed from the first element's text.
            JSONArray jsonArray = jsonObject.optJSONArray("upgradepayment");
            upgradePayment = String.valueOf(jsonArray.get(0)).replace("\"", "");
            Log.i("audit_process", String.valueOf(auditProcess));
            upgradeId = jsonObject.optInt("id");
            failureCause=jsonObject.optString("failure_cause");
            // The prefix is always shown; a missing cause gives just the prefix, since optString
            // returns "".
            viewRef.get().failureCause.setText("失败原因:"+failureCause);
            detailsParsed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleLastRecord(BaseCallBackBean callBackBean){
        try {
            String jsondata = JsonUtil.toJson(callBackBean.data);
            JSONObject jsonObject = new JSONObject(jsondata);
            Log.i("state", String.valueOf(jsonObject.optInt("state")));
            state =jsonObject.optInt("state");
            int type =jsonObject.optInt("type");
            // Only state 4 with type 1 or 2 changes anything; any other combination just keeps
            // state in the field.
            if (state==4){
                if (type==1){
                    int merchant_level =jsonObject.optInt("merchant_level");
                    // The in-memory user data is updated first and the stored JSON copy second, so
                    // both carry the same role; if the stored text does not parse, the catch skips
                    // only the stored update.
                    UserCacheManager.getUserData().merchant_level = merchant_level;
                    UserCacheManager.getUserData().is_auth = 1;
                    UserCacheManager.getUserData().type= 1;
                    String error= SpUtil.getString(MyApplication.instance, "UserData", "json");
                    Log.i("RetrofitDownload", "error: " +error);
                    try{
                        JSONObject jsonObject1 = new JSONObject(error);
                        jsonObject1.put("is_auth",1);
                        jsonObject1.put("merchant_level",merchant_level);
                        jsonObject1.put("type",1);
                        String name = jsonObject1.toString();
                        SpUtil.putString(MyApplication.instance, "UserData", "json", name);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    String error1= SpUtil.getString(MyApplication.instance, "UserData", "json");
                    Log.i("RetrofitDownload", "error: " +error1);
                    // Closes this screen and opens UpgradeEnd in its place.
                    viewRef.get().finish();
                    Intent intent=new Intent(viewRef.get(), UpgradeEnd.class);
                    viewRef.get().startActivity(intent);
                }else if (type==2){
                    int post_nature =jsonObject.optInt("post_nature");
                    String username =jsonObject.optString("username");
                    UserCacheManager.getUserData().username = username;
                    UserCacheManager.getUserData().post_nature = post_nature;
                    UserCacheManager.getUserData().is_auth = 1;
                    UserCacheManager.getUserData().type= 2;
                    String error= SpUtil.getString(MyApplication.instance, "UserData", "json");
                    Log.i("RetrofitDownload", "error: " +error);
                    try{
                        JSONObject jsonObject1 = new JSONObject(error);
                        // In this branch is_auth is written as the string "1", while the type 1
                        // branch writes the number 1.
                        jsonObject1.put("is_auth","1");
                        jsonObject1.put("post_nature",post_nature);
                        jsonObject1.put("username",username);
                        jsonObject1.put("type",2);
                        String name = jsonObject1.toString();
                        SpUtil.putString(MyApplication.instance, "UserData", "json", name);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    String error1= SpUtil.getString(MyApplication.instance, "UserData", "json");
                    Log.i("RetrofitDownload", "error: " +error1);
                    viewRef.get().finish();
                    Intent intent=new Intent(viewRef.get(), UpgradeEnd.class);
                    viewRef.get().startActivity(intent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String url, BaseCallBackBean callBackBean) {
        if ("api/v1/upgrade/upgradedetails".equals(url)) {
            showUpgradeDetails(callBackBean);
            viewRef.get().loadingDialog.dismiss();
            if (!detailsParsed) {
                return;
            }
            // Reached only after a full parse, so the views and the follow-up request see complete
            // fields; the empty map sends no parameters.
            viewRef.get().updateStatusViews();
            HashMap<String, String> parameter = new HashMap<>();
            ((UpgradeAuditPresenter) viewRef.get().presenter).request(parameter, "api/v1/upgrade/last_record");
        }
        // This is a separate if, but the paths are distinct strings, so only one branch runs per
        // response.
        if ("api/v1/upgrade/last_record".equals(url)) {
            handleLastRecord(callBackBean);
        }
    }

    @Override
    public void onFailure(Throwable e, int errorType, String url) {
        // Both failures toast for 1000 ms; only the details failure closes the loading dialog,
        // because that dialog is already closed before "last_record" is requested.
        if ("api/v1/upgrade/upgradedetails".equals(url)) {
            ToastUtil.showToastForDuration(viewRef.get(), e.getMessage(),1000);
            viewRef.get().loadingDialog.dismiss();
        }
        if ("api/v1/upgrade/last_record".equals(url)) {
            ToastUtil.showToastForDuration(viewRef.get(), e.getMessage(),1000);
        }
    }
}
