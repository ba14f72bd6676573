/*
 * Handles the result of submitting the partner auth form. On success, if the view's postNature is
 * "2", the user is marked authenticated in both the cached user object and the stored user JSON
 * and is sent to AuthEndActivity. Any other postNature keeps the returned id in authId and
 * forwards it to AuthContractActivity. Failures of the auth request and of the upgrade last_record
 * request only show the error message.
 */
package com.test;

import android.content.Intent;
import android.util.Log;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AuthContractActivity;
import com.quabelia.app.ui.activity.AuthEndActivity;
import com.quabelia.app.ui.activity.AuthPartnerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthPartnerPresenter2 extends BasePresenter3<AuthPartnerActivity> {
    public AuthPartnerPresenter2(AuthPartnerActivity view) {
        super(view);
    }
    @Override
    public void onStart() {
    }

    /**
     * Filled by saveAuthId and read right afterwards when the contract intent is built. It stays
     * null if the response could not be parsed.
     */
    public String authId;

    /**
     * optString does not throw on a missing id, so only data that cannot be parsed as a JSON
     * object reaches the catch.
     */
    public void saveAuthId(BaseCallBackBean response){
        try {
            JSONObject jsonObject=new JSONObject(JsonUtil.dataToString(response.data));
            authId=jsonObject.optString("id");
            Log.i("i----------",authId);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Parses the upgrade last_record payload and logs a fixed message; no field is read from it.
     */
    public void logResponse(BaseCallBackBean response){
        try {
            JSONObject jsonObject=new JSONObject(JsonUtil.dataToString(response.data));
            Log.i("jsonObject", "last record loaded");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String tag, BaseCallBackBean response) {

        if ("api/v1/upgrade/last_record".equals(tag)){
            logResponse(response);
        }

        try {

            if ("api/v1/auth/auth".equals(tag)){
                // The branch depends on the value the activity holds, not on anything in the
                // response.
                if (view.get().postNature.equals("2")){
                    UserCacheManager.getUserData().is_auth = 1;
                    UserCacheManager.getUserData().post_nature = 2;
                    UserCacheManager.getUserData().username = view.get().username;
                    // Same read-modify-write of the stored user JSON as in the detail presenter.
                    // Here post_nature is written to the JSON as the string "2", while the
                    // in-memory field gets the int 2.
                    String data = SpUtil.getString(MyApplication.instance,"UserData", "json");
                    Log.i("RetrofitDownload", "error: "+data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        jsonObject.put("is_auth","1");
                        jsonObject.put("post_nature","2");
                        jsonObject.put("username",view.get().username);
                        String newInfo = jsonObject.toString();
                        SpUtil.putString(MyApplication.instance,"UserData", "json",newInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String data2 = SpUtil.getString(MyApplication.instance,"UserData", "json");

                    Log.i("RetrofitDownload", "error: "+data2);

                    view.get().finish();
                    Intent intent = new Intent(view.get(),AuthEndActivity.class);
                    // Passes the extra "a" with value "1", which the detail presenter's route to
                    // AuthEndActivity does not send.
                    intent.putExtra("a","1");
                    view.get().startActivity(intent);

                }else {
                    // authId has to be saved before the intent is built, because the intent reads
                    // it.
                    saveAuthId(response);
                    ToastUtil.showToastForDuration(view.get(),"提交成功",1000);
                    view.get().finish();
                    Intent intent=new Intent(view.get(),AuthContractActivity.class);
                    intent.putExtra("id",authId);
                    view.get().startActivity(intent);
                }

            }



        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, int statusCode, String tag) {
        if ("api/v1/auth/auth".equals(tag)){
            ToastUtil.showToastForDuration(MyApplication.instance, throwable.getMessage(), 1000);

        }
        if ("api/v1/upgrade/last_record".equals(tag)){
            ToastUtil.showToastForDuration(MyApplication.instance, throwable.getMessage(), 1000);
        }
    }

}
