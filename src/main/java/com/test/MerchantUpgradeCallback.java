/*
 * Handles server replies for the merchant-upgrade screen held in the presenter's view reference.
 * Each callback matches the request path in messageUrl and acts on that view. It dismisses the
 * dialog the request opened, shows the reply's error message, shows the price difference, or opens
 * the contract screen with the new application id. Upload replies set imageUrl and draw it into
 * the view's picture. openImagePicker starts the image chooser, whose result returns to the view
 * under request code 300.
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.UpgradeContrac;
import com.quabelia.app.ui.activity.UpgradeMerchanrTwo;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantUpgradeCallback extends BasePresenter<UpgradeMerchanrTwo> {

    /**
     * 网址
     */
    public String imageUrl;
    /**
     * Filled with optString, so it is an empty string when the reply has no id, and that empty
     * text is what the contract screen then receives.
     */
    public String upgradeId;


    public MerchantUpgradeCallback(UpgradeMerchanrTwo v) {
        super(v);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e, int errno, String messageUrl) {
        // Each failed upload or application request dismisses the dialog it opened; a failed
        // price-difference query opens none, so it only shows the message.
        if ("api/v1/file/upload".equals(messageUrl)) {
            this.viewRef.get().uploadDialog.dismiss();
            ToastUtil.showToastForDuration(MyApplication.instance, e.getMessage(), 1000);

        } else if ("api/v1/appfile/Appupload".equals(messageUrl)) {
            this.viewRef.get().uploadDialog.dismiss();
            ToastUtil.showToastForDuration(MyApplication.instance, e.getMessage(), 1000);
        }

        if ("api/v1/upgrade/upgrade_application".equals(messageUrl)) {
            this.viewRef.get().submitDialog.dismiss();
            ToastUtil.showToastForDuration(MyApplication.instance, e.getMessage(), 1000);
        }

        if ("api/v1/upgrade/chajia".equals(messageUrl)) {
            ToastUtil.showToastForDuration(MyApplication.instance, e.getMessage(), 1000);
        }
    }

    @Override
    public void onSuccess(String messageUrl, BaseCallBackBean data) {
        // One catch covers all three API replies, so a parse or number failure while showing the
        // price difference or last record also reports 提交失败 (submission failed).
        try {
            if ("api/v1/upgrade/upgrade_application".equals(messageUrl)) {
                this.viewRef.get().submitDialog.dismiss();
                // The contract step takes the new application's id from this reply.
                upgradeId = new JSONObject(JsonUtil.decodeData(data.data)).optString("id");
                Toast.makeText(MyApplication.instance, "提交成功", Toast.LENGTH_SHORT).show();
                // finish() only schedules the screen to close, so the same activity still serves
                // as the Intent's context and starts the contract screen.
                viewRef.get().finish();
                Intent intent = new Intent(viewRef.get(), UpgradeContrac.class);
                intent.putExtra("id", upgradeId);
                viewRef.get().startActivity(intent);
            } else if ("api/v1/upgrade/chajia".equals(messageUrl)) {
                showPriceDifference(data);
            } else if ("api/v1/upgrade/last_record".equals(messageUrl)) {
                showLastRecord(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.instance, "提交失败", Toast.LENGTH_LONG).show();
        }

        // The plain upload endpoint answers with a JSON array whose first element carries oss_url;
        // an empty array returns right after the dialog is dismissed, leaving imageUrl unchanged.
        if ("api/v1/file/upload".equals(messageUrl)) {
            try {
                this.viewRef.get().uploadDialog.dismiss();
                String userJson = JsonUtil.decodeData(data.data);
                JSONArray jsonArray = new JSONArray(userJson);
                if (jsonArray.length() == 0) return;
                JSONObject info = (JSONObject) jsonArray.get(0);
                imageUrl = info.optString("oss_url");
                Glide.with(this.viewRef.get()).load(imageUrl).into(viewRef.get().pictureView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("api/v1/appfile/Appupload".equals(messageUrl)) {
            // The app upload endpoint answers with a single object instead of an array.
            try {
                this.viewRef.get().uploadDialog.dismiss();
                String userJson = JsonUtil.decodeData(data.data);
                JSONObject info = new JSONObject(userJson);
                imageUrl = info.optString("oss_url");
                Glide.with(this.viewRef.get()).load(imageUrl).into(viewRef.get().pictureView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows pricedifference with two decimals, so "12.5" appears as 差价12.50元. A missing key gives
     * an empty string, and parseDouble then throws NumberFormatException; that is not a
     * JSONException, so it reaches the catch in onSuccess.
     */
    public void showPriceDifference(BaseCallBackBean data) {
        try {
            String userJson = JsonUtil.decodeData(data.data);
            Double result = Double.parseDouble(new JSONObject(userJson).optString("pricedifference"));
            Log.i("获取的差价",String.valueOf(result));
            viewRef.get().moneyText.setText("差价" + new DecimalFormat("0.00").format(result) + "元");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only logs the decoded last-record object; nothing on screen changes.
     */
    public void showLastRecord(BaseCallBackBean data) {
        try {
            String userJson = JsonUtil.decodeData(data.data);
            Log.i("升级商家普通的数据",String.valueOf(new JSONObject(userJson)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Below KitKat the generic content chooser is used; from KitKat on, ACTION_OPEN_DOCUMENT with
     * CATEGORY_OPENABLE offers only images that can be opened as streams.
     */
    public void openImagePicker() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            viewRef.get().startActivityForResult(intent, 300);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            viewRef.get().startActivityForResult(intent, 300);
        }
    }
}
