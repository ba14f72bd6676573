/*
 * Handles the server responses for the merchant-upgrade form. A submitted application is turned
 * into a stored id, and the screen then moves to UpgradeContrac. The price-difference response is
 * shown in moneyText. Either last-record response prefills the address, shop name and picture. The
 * upload responses set imageUrl and show it in pictureView. onSuccess and onError branch on the
 * API path and reach the activity's dialogs and views through activityRef. imageUrl is shared by
 * the record and upload paths, so the one handled last sets it.
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.UpgradeContrac;
import com.quabelia.app.ui.activity.UpgradeMerchantActivity;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeMerchantCallback extends BasePresenter3<UpgradeMerchantActivity> {


    public UpgradeMerchantCallback(UpgradeMerchantActivity activity) {
        super(activity);
    }

    @Override
    public void onRelease() {

    }

    //显示价格差
    public void showPriceDifference(BaseCallBackBean bean){
        try {
            // bean.data is serialized back to JSON text so it can be read with org.json.
            String array = JsonUtil.toJson(bean.data);
            JSONObject jsonObject = new JSONObject(array);
            // Without numeric text in pricedifference, the amount is left as it was.
            Double price = Double.parseDouble(jsonObject.optString("pricedifference"));
            // Two fixed decimals: 12.5 becomes "12.50" and 0 becomes "0.00", and the yuan suffix
            // is appended after that.
            DecimalFormat df = new DecimalFormat("0.00");
            String priceDifference = df.format(price);
            activityRef.get().moneyText.setText(priceDifference+"元");
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }


    //获取升级商家契约书的id
    public String upgradeId;
    /**
     * Stores the id field as text, or an empty string when it is absent. If parsing fails,
     * upgradeId keeps its previous value (null before any save), and the caller still goes on to
     * navigate.
     */
    public void saveUpgradeId (BaseCallBackBean bean) {
        try {
            String array = JsonUtil.toJson(bean.data);
            JSONObject jsonObject = new JSONObject(array);
            upgradeId = jsonObject.optString("id");
            Log.i("jsonObject++++id", String.valueOf(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //显示升级商家完善最新记录
    public void showLastUpgradeRecord (BaseCallBackBean bean) {
        try {
            String json = JsonUtil.toJson(bean.data);
            JSONObject jsonObject = new JSONObject(json);
            Log.i("升级商家普通的数据", String.valueOf(jsonObject));
            activityRef.get().addressEdit.setText(jsonObject.optString("address"));
            activityRef.get().shopNameEdit.setText(jsonObject.optString("shop_name"));
            // Quote characters are stripped from thum before it is used as the URL. A missing thum
            // gives an empty URL.
            imageUrl = jsonObject.optString("thum").replace("\"","");
            ImageLoader.with(activityRef.get()).load(imageUrl).into(activityRef.get().pictureView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //显示商家认证完善最新记录
    public void showLastAuthRecord (BaseCallBackBean bean) {
        // Reads the same fields into the same views as showLastUpgradeRecord. Only the API path
        // that triggers it differs.
        try {
            String json = JsonUtil.toJson(bean.data);
            JSONObject jsonObject = new JSONObject(json);
            Log.i("升级商家普通的数据", String.valueOf(jsonObject));
            activityRef.get().addressEdit.setText(jsonObject.optString("address"));
            activityRef.get().shopNameEdit.setText(jsonObject.optString("shop_name"));
            imageUrl = jsonObject.optString("thum").replace("\"","");
            ImageLoader.with(activityRef.get()).load(imageUrl).into(activityRef.get().pictureView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String apiPath, BaseCallBackBean bean) {
        try {
            if ("api/v1/upgrade/upgrade_application".equals(apiPath)) {
                // This has to run first, because the intent extra below reads upgradeId.
                saveUpgradeId(bean);
                activityRef.get().submitDialog.dismiss();
                ToastUtil.show(activityRef.get(), "提交成功", 1000);
                activityRef.get().finish();
                Intent intent = new Intent(activityRef.get(), UpgradeContrac.class);
                intent.putExtra("id",upgradeId);
                activityRef.get().startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.show(activityRef.get(), "提交失败", 1000);
        }
        // These checks run after the try above, for every path. Each helper catches its own parse
        // errors.
        if ("api/v1/upgrade/chajia".equals(apiPath)){
            showPriceDifference(bean);
        }
        if ("api/v1/upgrade/last_record".equals(apiPath)) {
            showLastUpgradeRecord(bean);
        }
        if ("api/v1/auth/last_record".equals(apiPath)) {
            showLastAuthRecord(bean);
        }
        if ("api/v1/file/upload".equals(apiPath)) {
            try {
                activityRef.get().uploadDialog.dismiss();
                String datas = JsonUtil.toJson(bean.data);
                JSONArray array = new JSONArray(datas);
                // If the array is empty, the method returns with the dialog closed and imageUrl
                // unchanged. Otherwise only the first file is shown.
                if(array.length()==0){
                    return;
                }
                JSONObject jsonObject= (JSONObject) array.get(0);
                imageUrl = jsonObject.optString("oss_url");
                Glide.with(activityRef.get()).load(imageUrl).into(activityRef.get().pictureView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else if("api/v1/appfile/Appupload".equals(apiPath)){
            try {
                activityRef.get().uploadDialog.dismiss();

                String datas = JsonUtil.toJson(bean.data);
                JSONObject jsonObject = new JSONObject(datas);
                imageUrl = jsonObject.optString("oss_url");
                Glide.with(activityRef.get()).load(imageUrl).into(activityRef.get().pictureView);
            } catch (Exception ex) {
                // Only this single-object branch tells the user that the upload failed.
                ex.printStackTrace();
                ToastUtil.show(activityRef.get(), "上传失败", 1000);
            }
        }
    }

    @Override
    public void onError(Throwable error, int code, String apiPath) {
        // The upload and application errors close their dialog before toasting. The price and
        // record lookups only toast the message.
        if("api/v1/file/upload".equals(apiPath)){
            activityRef.get().uploadDialog.dismiss();
            ToastUtil.show(activityRef.get(), error.getMessage(), 1000);
        }else if("api/v1/appfile/Appupload".equals(apiPath)){
            activityRef.get().uploadDialog.dismiss();
            ToastUtil.show(activityRef.get(), error.getMessage(), 1000);
        }
        if ("api/v1/upgrade/upgrade_application".equals(apiPath)) {
            activityRef.get().submitDialog.dismiss();
            ToastUtil.show(activityRef.get(),error.getMessage(),1000);
        }
        if ("api/v1/upgrade/chajia".equals(apiPath)){
            ToastUtil.show(activityRef.get(), error.getMessage(), 1000);
        }
        if ("api/v1/upgrade/last_record".equals(apiPath)) {
            ToastUtil.show(activityRef.get(), error.getMessage(), 1000);
        }
        if ("api/v1/auth/last_record".equals(apiPath)) {
            ToastUtil.show(activityRef.get(), error.getMessage(), 1000);
        }
    }
    /**
     * Written both by the upload branches and by the last-record helpers.
     */
    public String imageUrl = "";

    public void openImagePicker() {
        // 适配不同版本的API，自动调用不同的Intent
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            activityRef.get().startActivityForResult(intent, 300);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activityRef.get().startActivityForResult(intent, 300);
        }
    }
}
