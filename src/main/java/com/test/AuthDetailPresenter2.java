/*
 * Drives an auth detail screen through two chained requests. When the authdetails response
 * arrives, onSuccess parses it into the public fields, dismisses the loading dialog, refreshes the
 * status view and then requests last_record, whose response loadLastRecord reads. The fields
 * recordId, auditProcess, paymentRecord and state are written here and left public, so
 * updateStatusView and onLastRecordLoaded see the values of the response that triggered them. When
 * last_record reports state 4 with type 1 or 2, the in-memory user data and the JSON copy kept
 * through SpUtil are both updated before the screen closes and AuthEndActivity opens.
 */
package com.test;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AuthDetail;
import com.quabelia.app.ui.activity.AuthEndActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthDetailPresenter2 extends BasePresenter3<AuthDetail> {

    public AuthDetailPresenter2(AuthDetail view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    /**
     * Set by loadLastRecord from the last_record response. optInt leaves it 0 when the key is
     * missing, and only the value 4 leads to the cache update and screen change.
     */
    public int state;

    // 记录id
    public int recordId;

    //审核环节
    public int auditProcess;

    /**
     * Text of the first element of the authpayment array, made with String.valueOf. It keeps its
     * previous value if parsing stops before this assignment.
     */
    public String paymentRecord;

    /**
     * Parses the authdetails payload one step at a time under a single catch. If a step throws,
     * for example on a missing or empty authpayment array, the steps after it are skipped:
     * auditProcess and recordId may already be set while paymentRecord and the failure-cause label
     * keep their old values.
     */
    public void loadAuthDetails(BaseCallBackBean response){
        try {
            JSONObject jsonObject=new JSONObject(JsonUtil.dataToString(response.data));
            Log.i("jsonObject", String.valueOf(jsonObject));

            auditProcess = jsonObject.optInt("audit_process");
            Log.i("audit_process", String.valueOf(auditProcess));

            recordId = jsonObject.optInt("id");
            JSONArray jsonArray = jsonObject.optJSONArray("authpayment");
            paymentRecord = String.valueOf(jsonArray.get(0));
            String failureCause=jsonObject.optString("failure_cause");
            // Writes the failure cause into the view's label. Because optString does not throw,
            // the label is set even when the key is absent.
            view.get().failureCauseText.setText("失败原因:"+failureCause);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads last_record, and nothing beyond state changes unless state is 4. Then type picks which
     * cached fields to copy: type 1 copies merchant_level, type 2 copies post_nature and username,
     * and any other type does nothing more.
     */
    public void loadLastRecord(BaseCallBackBean response){
        try {
            JSONObject jsonObject=new JSONObject(JsonUtil.dataToString(response.data));
            Log.i("jsonObject", "last record loaded");
            state = jsonObject.optInt("state");
            if (state == 4){
                Log.i("id", String.valueOf(recordId));
                int type = jsonObject.optInt("type");
                if (type == 1){
                    int merchant_level = jsonObject.optInt("merchant_level");
                    // Updates the in-memory user object first and the persisted JSON second, so
                    // the two agree after this branch.
                    UserCacheManager.getUserData().merchant_level = merchant_level;
                    UserCacheManager.getUserData().is_auth = 1;
                    // Read-modify-write of the stored user JSON, so keys not touched here are
                    // kept. If the stored text does not parse as a JSON object, the inner catch
                    // skips the write, but the screen still closes below.
                    String data = SpUtil.getString(MyApplication.instance,"UserData", "json");
                    Log.i("RetrofitDownload", "error: "+data);
                    try {
                        JSONObject jsonObject2 = new JSONObject(data);
                        jsonObject2.put("is_auth","1");
                        jsonObject2.put("merchant_level",merchant_level);
                        String newInfo = jsonObject2.toString();
                        SpUtil.putString(MyApplication.instance,"UserData", "json",newInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String data2 = SpUtil.getString(MyApplication.instance,"UserData", "json");

                    Log.i("RetrofitDownload", "error: "+data2);


                    // Finishes the detail screen and then opens AuthEndActivity, so the detail
                    // screen is not left on the back stack.
                    view.get().finish();
                    Intent intent = new Intent(view.get(),AuthEndActivity.class);
                    view.get().startActivity(intent);
                }else if (type == 2){
                    // Unlike the optInt calls, getInt throws when post_nature is missing or not
                    // numeric. The outer catch then skips the whole type 2 update, including the
                    // screen change.
                    int post_nature = jsonObject.getInt("post_nature");
                    String username = jsonObject.optString("username");
                    UserCacheManager.getUserData().post_nature = post_nature;
                    UserCacheManager.getUserData().is_auth = 1;
                    UserCacheManager.getUserData().username = username;
                    String data = SpUtil.getString(MyApplication.instance,"UserData", "json");
                    Log.i("RetrofitDownload", "error: "+data);
                    try {
                        JSONObject jsonObject2 = new JSONObject(data);
                        jsonObject2.put("is_auth","1");
                        jsonObject2.put("post_nature",post_nature);
                        jsonObject2.put("username",username);
                        String newInfo = jsonObject2.toString();
                        SpUtil.putString(MyApplication.instance,"UserData", "json",newInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String data2 = SpUtil.getString(MyApplication.instance,"UserData", "json");

                    Log.i("RetrofitDownload", "error: "+data2);

                    view.get().finish();
                    Intent intent = new Intent(view.get(),AuthEndActivity.class);
                    view.get().startActivity(intent);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String tag, BaseCallBackBean response) {
        // authdetails has to be parsed before last_record is requested. loadAuthDetails fills
        // recordId, which loadLastRecord logs, and updateStatusView runs on the freshly parsed
        // fields.
        if ("api/v1/auth/authdetails".equals(tag)){
            loadAuthDetails(response);
            view.get().loadingDialog.dismiss();
            view.get().updateStatusView();
            HashMap<String,String> params = new HashMap<>();
            // Sends last_record with no parameters through the view's presenter. Its result comes
            // back into this method under the second tag.
            view.get().presenter.request(params, "api/v1/auth/last_record");

        }
        if ("api/v1/auth/last_record".equals(tag)){
            // onLastRecordLoaded runs after loadLastRecord, even when parsing failed. In that case
            // state keeps whatever value it held before the failure.
            loadLastRecord(response);
            view.get().onLastRecordLoaded();
        }

    }

    @Override
    public void onFailure(Throwable throwable, int statusCode, String tag) {
        // Only an authdetails failure dismisses the loading dialog. last_record is only requested
        // after authdetails succeeded, by which point the dialog was already dismissed.
        if ("api/v1/auth/authdetails".equals(tag)){
            view.get().loadingDialog.dismiss();
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if ("api/v1/auth/last_record".equals(tag)){
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
}
