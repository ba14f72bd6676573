/*
 * Callback for the delivery variant of the help-find-car form. It handles only lookcar_delivery
 * and hides the loading dialog first on every success or error, whatever the URL. On success it
 * stores the returned id and opens the success screen. That screen gets either the typed-in names
 * or the picked ids and names, plus price and id, and then this screen closes. On failure it shows
 * the error message in a non-cancelable tip.
 */
package com.test;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.HelpFindCarTwoActivity;
import com.quabelia.app.ui.activity.SuccessBuyCarsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpFindCarTwoCallback extends BasePresenter3<HelpFindCarTwoActivity> {

    /**
     * Set from the lookcar_delivery response by parsePublishId; sent as the "id" extra and null
     * until a parse succeeds.
     */
    public String publishId;
    public int addButtonId = R.id.add;

    public HelpFindCarTwoCallback(HelpFindCarTwoActivity helpFindCarTwoActivity) {
        super(helpFindCarTwoActivity);
    }
    /**
     * Paired with hideLoading, which both onSuccess and onError call before looking at the URL.
     */
    public void showLoading() {
        viewRef.get().loadingDialog.show();
    }

    public void hideLoading() {
        viewRef.get().loadingDialog.dismiss();
    }
    public void parsePublishId(BaseCallBackBean data) {
        Log.i("BaseCallBackBean", String.valueOf(data.data));

        try {
            JSONObject responseObject = new JSONObject(JsonUtil.toJson(data.data));

            // A missing "id" does not throw; a JSONException is only logged and publishId keeps
            // its previous value.
            publishId = responseObject.optString("id");
            Log.i("id", publishId + "发布的id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean data) {
        // Called before the URL check, so a response for any URL closes the loading dialog.
        hideLoading();
        if ("api/v1/BuyyCar/lookcar_delivery".equals(url)) {
            parsePublishId(data);
            Toast.makeText(MyApplication.instance, "添加成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(MyApplication.instance, SuccessBuyCarsActivity.class);
            // When isNewData is "1", only the typed-in new* names are forwarded.
            if (viewRef.get().isNewData.equals("1")){
                intent.putExtra("specific_model", viewRef.get().newSpecificModelName);
                intent.putExtra("model", viewRef.get().newModelName);
                intent.putExtra("brand",viewRef.get(). newBrandName);
                intent.putExtra("version", viewRef.get().newVersionName);
            }else{
                // Otherwise the picked ids and names are sent; this activity names the specific
                // model fields specificModelId and specificModelName.
                intent.putExtra("specific_model_id", viewRef.get().specificModelId);
                intent.putExtra("model_id", viewRef.get().modelId);
                intent.putExtra("brand_id", viewRef.get().brandId);
                intent.putExtra("version_id", viewRef.get().versionId);
                intent.putExtra("specific_model", viewRef.get().specificModelName);
                intent.putExtra("model", viewRef.get().modelName);
                intent.putExtra("brand", viewRef.get().brandName);
                intent.putExtra("version", viewRef.get().versionName);

            }

            // Price and the published id are included in both branches.
            intent.putExtra("price", viewRef.get().price);
            intent.putExtra("id", publishId);
            viewRef.get().startActivity(intent);
            // Finishing after startActivity removes this form from the back stack.
            viewRef.get().finish();

        }
    }

    @Override
    public void onError(Throwable throwable, int code, String url) {
        hideLoading();
        if ("api/v1/BuyyCar/lookcar_delivery".equals(url)) {
            // The message comes from the Throwable, so its text is whatever the request layer put
            // there.
            TipDialogUtils.showNoCancelTip(viewRef.get(), throwable.getMessage());


        }
    }

    @Override
    public void onComplete() {

    }
}
