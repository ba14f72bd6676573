/*
 * Handles image upload and form submission for the shop auth screen. An upload from either
 * endpoint puts the returned oss_url into imageUrl and shows it in uploadImage. A successful auth
 * submission saves the returned id, closes this screen and passes the id to AuthContractActivity.
 * On failure, the dialog belonging to the tag is closed and the error message is shown.
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AuthContractActivity;
import com.quabelia.app.ui.activity.AuthShopActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthShopPresenter2 extends BasePresenter3<AuthShopActivity> {
    public AuthShopPresenter2(AuthShopActivity view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    public void onPause(){

    }

    /**
     * URL of the most recent successful upload. It starts empty and each later upload overwrites
     * it.
     */
    public String imageUrl = "";
    /**
     * Set by saveAuthId in the auth success handler and read immediately after for the contract
     * intent.
     */
    public String authId;

    /**
     * Uses getString, so a missing id throws and is caught. authId then keeps its previous value,
     * possibly null, and that value is what the contract screen receives.
     */
    public void saveAuthId(BaseCallBackBean response){
        try {
            JSONObject jsonObject=new JSONObject(JsonUtil.dataToString(response.data));
            authId=jsonObject.getString("id");
            Log.i("id----", authId);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String tag, BaseCallBackBean response) {
        if ("api/v1/file/upload".equals(tag)){
            try {
                view.get().uploadDialog.dismiss();
                JSONArray jsonArray=new JSONArray(JsonUtil.dataToString(response.data));
                // An empty array returns after the dialog is already dismissed, leaving the
                // previous image and imageUrl in place.
                if (jsonArray.length()==0){
                    return;
                }
                JSONObject data= (JSONObject) jsonArray.get(0);
                imageUrl = data.optString("oss_url");
                Glide.with(view.get()).load(imageUrl).into(view.get().uploadImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if ("api/v1/appfile/Appupload".equals(tag)){
            try {
                view.get().uploadDialog.dismiss();
                JSONObject jsonObject = new JSONObject(JsonUtil.dataToString(response.data));
                imageUrl = jsonObject.optString("oss_url");
                Glide.with(view.get()).load(imageUrl).into(view.get().uploadImage);
            }catch (Exception e){
                e.printStackTrace();
                // Only the Appupload branch shows a failure toast on a parse error; the
                // file/upload branch just logs it.
                Toast.makeText(MyApplication.instance, "上传失败", Toast.LENGTH_SHORT).show();
            }
        }else if ("api/v1/auth/auth".equals(tag)){
            // Order matters here: saveAuthId must run before the intent reads authId.
            view.get().submitDialog.dismiss();
            Toast.makeText(MyApplication.instance, "提交成功", Toast.LENGTH_LONG).show();

            saveAuthId(response);
            view.get().finish();
            Intent intent = new Intent(view.get(),AuthContractActivity.class);
            intent.putExtra("id",authId);
            view.get().startActivity(intent);
        }
    }

    @Override
    public void onFailure(Throwable throwable, int statusCode, String tag) {
        if ("api/v1/file/upload".equals(tag)){
            view.get().uploadDialog.dismiss();
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }else if ("api/v1/appfile/Appupload".equals(tag)){
            view.get().uploadDialog.dismiss();
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }else if ("api/v1/auth/auth".equals(tag)){
            view.get().submitDialog.dismiss();
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    public void openImagePicker() {
        Intent intent;

        // Same chooser as the payment presenter: ACTION_GET_CONTENT before KitKat,
        // ACTION_OPEN_DOCUMENT from KitKat on, with request code 300 in both cases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            view.get().startActivityForResult(intent,300);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            view.get().startActivityForResult(intent,300);
        }
    }
}
