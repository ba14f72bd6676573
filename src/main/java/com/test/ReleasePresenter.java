/*
 * Handles the submit reply from LetRelease for both the rentinfo and agentrelease requests. Every
 * reply finishes the screen, dismisses the loading dialog and shows a 提交成功 toast. When cscode is
 * -1, it also stores the returned list in MyApplication.instance.letList and opens
 * SuccessReleaseActivity with the chosen brand, model, version, specific model and price. A failed
 * request dismisses the dialog and shows the error message instead.
 */
package com.test;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.util.Log;

import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.bean.LetBean;
import com.quabelia.app.ui.activity.LetRelease;
import com.quabelia.app.ui.activity.SuccessReleaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReleasePresenter extends BasePresenter3<LetRelease> {

    public ReleasePresenter(LetRelease letRelease) {
        super(letRelease);
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean baseCallBackBean) {
        try {
            if ("api/v1/AppRent/rentinfo".equals(url)|| "api/v1/AppRent/agentrelease".equals(url)) {
                Log.i("cscode",""+baseCallBackBean.cscode);
                // Only a cscode of -1 leads to SuccessReleaseActivity. Any other code ends with
                // the 2000 ms toast.
                if (baseCallBackBean.cscode == -1) {
                    activityRef.get().finish();
                    activityRef.get().loadingDialog.dismiss();
                    // The intent is built after finish(). If the list array is missing, toString
                    // throws, and the catch skips starting the next screen while this one is
                    // already finishing.
                    ToastUtil.showToastForDuration(activityRef.get(), "提交成功", 1000);
                    Intent intent = new Intent(MyApplication.instance, SuccessReleaseActivity.class);
                    JSONObject jsonObject=new JSONObject(JsonUtil.toJson(baseCallBackBean.data));
                    JSONArray array = jsonObject.optJSONArray("list");
                    MyApplication.instance.letList = JsonUtil.fromJson(array.toString(), new TypeToken<ArrayList<LetBean>>() {
                    }.getType());
                    // isNewData is compared to the string "1". That case passes only the four
                    // names; any other value passes the four ids as well.
                    if (activityRef.get().isNewData.equals("1")) {
                        intent.putExtra("specific_model", activityRef.get().specificModelName1);
                        intent.putExtra("model", activityRef.get().modelName1);
                        intent.putExtra("brand", activityRef.get().brandName1);
                        intent.putExtra("version", activityRef.get().versionName1);
                    } else {
                        intent.putExtra("specific_model", activityRef.get().specificName);
                        intent.putExtra("model", activityRef.get().modelName);
                        intent.putExtra("brand", activityRef.get().brandName);
                        intent.putExtra("version", activityRef.get().versionName);
                        intent.putExtra("specific_model_id", activityRef.get().specificModelId);
                        intent.putExtra("model_id", activityRef.get().modelId);
                        intent.putExtra("brand_id", activityRef.get().brandId);
                        intent.putExtra("version_id", activityRef.get().versionId);
                    }
                    intent.putExtra("price", activityRef.get().price);
                    activityRef.get().startActivity(intent);
                } else {
                    activityRef.get().finish();
                    activityRef.get().loadingDialog.dismiss();
                    ToastUtil.showToastForDuration(MyApplication.instance, "提交成功", 2000);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorCode, String url) {
        if ("api/v1/AppRent/rentinfo".equals(url)|| "api/v1/AppRent/agentrelease".equals(url)) {
            activityRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(activityRef.get(), t.getMessage());
        }
    }
}
