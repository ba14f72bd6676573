/*
 * Presenter callback for the help-find-car screen that handles two requests. A successful lookcar
 * submission stores the returned id, dismisses the submit dialog and opens the success screen.
 * That screen gets either the typed-in names or the picked ids and names, plus the price, and then
 * this screen closes. A successful querys response hides the loading dialog and shows or hides
 * generationText according to the returned state. Either failing request dismisses its own dialog
 * and shows the error message in a non-cancelable tip.
 */
package com.test;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.HelpFindCarActivity;
import com.quabelia.app.ui.activity.SuccessBuyCarsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpFindCarModel extends BasePresenter3<HelpFindCarActivity> {
    public int addButtonId = R.id.add;
    /**
     * Filled by parsePublishId from the lookcar response and forwarded as the "id" extra; stays
     * null until a parse succeeds.
     */
    public String publishId;
    /**
     * Last state read by parseState; 1 shows generationText, and any other value, including 0 when
     * the key is absent (optInt's default), hides it.
     */
    public int state;

    public HelpFindCarModel(HelpFindCarActivity helpFindCarActivity) {
        super(helpFindCarActivity);
    }

    /**
     * Shows the submit dialog; both the lookcar success and the lookcar error paths dismiss it.
     */
    public void showLoading() {
        viewRef.get().submitDialog.show();
    }

    public void parsePublishId(BaseCallBackBean data) {
        Log.i("BaseCallBackBean", String.valueOf(data.data));

        try {
            // Same reparse as elsewhere: the payload object goes to a JSON string and back into a
            // JSONObject.
            JSONObject responseObject = new JSONObject(JsonUtil.toJson(data.data));

            // A missing "id" key does not throw; a JSONException from parsing is only logged and
            // leaves publishId unchanged.
            publishId = responseObject.optString("id");
            Log.i("id", publishId + "发布的id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void parseState(BaseCallBackBean data) {
        Log.i("BaseCallBackBean", String.valueOf(data.data));
        try {
            JSONObject responseObject = new JSONObject(JsonUtil.toJson(data.data));
            // State is read from a nested "list" object, not from the top level of the payload.
            JSONObject jsonObject1 = responseObject.optJSONObject("list");
            //请求成功返回字段state=1显示文案
            state = jsonObject1.optInt("state");
                // For example, {"list":{"state":1}} makes the text visible, while
                // {"list":{"state":2}} hides it.
                if (state == 1) {
                    viewRef.get().generationText.setVisibility(View.VISIBLE);
                } else {
                    viewRef.get().generationText.setVisibility(View.GONE);
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean data) {

        // The two URL checks are separate ifs, but a URL can equal only one of them, so at most
        // one branch runs.
        if ("api/v1/BuyyCar/lookcar".equals(url)) {
            parsePublishId(data);
            viewRef.get().submitDialog.dismiss();
            Toast.makeText(MyApplication.instance, "添加成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(MyApplication.instance, SuccessBuyCarsActivity.class);
            //判断点击的品牌先传
            if (viewRef.get().isNewData.equals("1")) {
                // When isNewData is "1", only the activity's new* names are sent, with no ids.
                intent.putExtra("specific_model", viewRef.get().newSpecificModelName);
                intent.putExtra("model", viewRef.get().newModelName);
                intent.putExtra("brand", viewRef.get().newBrandName);
                intent.putExtra("version", viewRef.get().newVersionName);
            } else {
                // Otherwise the selected ids and their display names are both passed on.
                intent.putExtra("specific_model_id", viewRef.get().specificId);
                intent.putExtra("model_id", viewRef.get().modelId);
                intent.putExtra("brand_id", viewRef.get().brandId);
                intent.putExtra("version_id", viewRef.get().versionId);
                intent.putExtra("specific_model", viewRef.get().specificName);
                intent.putExtra("model", viewRef.get().modelName);
                intent.putExtra("brand", viewRef.get().brandName);
                intent.putExtra("version", viewRef.get().versionName);
            }

            // Price and the published id are sent in both branches.
            intent.putExtra("price", viewRef.get().price);
            intent.putExtra("id", publishId);
            viewRef.get().startActivity(intent);
            // Finishing after startActivity keeps this form off the back stack, so Back from the
            // success screen skips it.
            viewRef.get().finish();
        }
        if ("api/v1/UserManager/querys".equals(url)) {
            // The dialog is dismissed before parsing, so it closes even if parseState fails.
            viewRef.get().loadingDialog.dismiss();
            parseState(data);

        }

    }

    @Override
    public void onError(Throwable throwable, int code, String url) {
        // Each failing request dismisses only the dialog it opened before showing the message.
        if ("api/v1/BuyyCar/lookcar".equals(url)) {
            viewRef.get().submitDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), throwable.getMessage());
        }
        if ("api/v1/UserManager/querys".equals(url)) {
            viewRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), throwable.getMessage());
        }
    }

    @Override
    public void onComplete() {

    }


}
