/*
 * Handles the server response to the full partner-upgrade application. On success it stores the
 * returned id, finishes the screen and opens UpgradeContrac with that id as text. On a parse
 * failure it shows a failure toast instead. Only the application path is handled, on success and
 * on error alike.
 */
package com.test;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.UpgradeContrac;
import com.quabelia.app.ui.activity.UpgradePartnerFull;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradePartnerFullCallback extends BasePresenter3<UpgradePartnerFull> {
    public UpgradePartnerFullCallback(UpgradePartnerFull activity) {
        super(activity);
    }

    @Override
    public void onRelease() {

    }

    //获取记录表的id
    public int recordId;
    public String recordIdText;
    /**
     * optInt turns a missing id into 0. A JSON parse failure is rethrown as IllegalStateException,
     * which onSuccess's catch turns into the failure toast, and the screen is not closed.
     */
    public void saveRecordId (BaseCallBackBean bean) {
        try {
            String array = JsonUtil.toJson(bean.data);
            JSONObject jsonObject = new JSONObject(array);
            recordId = jsonObject.optInt("id");
            recordIdText = String.valueOf(recordId);
            Log.i("id--------------",recordIdText);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }


    @Override
    public void onSuccess(String apiPath, BaseCallBackBean bean) {
        try {
            if ("api/v1/upgrade/upgrade_application".equals(apiPath)) {
                saveRecordId(bean);
                // The toast uses the application context, which stays valid after the finish()
                // that follows.
                Toast.makeText(MyApplication.instance, "提交成功",
                        Toast.LENGTH_LONG).show();
                activityRef.get().finish();
                Intent intent = new Intent(activityRef.get(), UpgradeContrac.class);
                intent.putExtra("id",recordIdText);
                activityRef.get().startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(MyApplication.instance, "提交失败",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Throwable error, int code, String apiPath) {
        // Errors from other paths are ignored.
        if ("api/v1/upgrade/upgrade_application".equals(apiPath)) {
            Toast.makeText(MyApplication.instance, error.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }
}
