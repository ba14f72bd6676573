/*
 * Handles payment submission and upload of a proof image for a payment screen. Both submit tags,
 * payment and authpaymentvoucher, close the submit dialog and this screen, then open AuthDetail
 * with the view's paymentId. The two upload tags return differently shaped data: file/upload gives
 * an array whose first object holds oss_url, and Appupload gives that object directly. In both
 * cases the URL is kept in imageUrl and shown in pictureImage. openImagePicker starts the system
 * image chooser with request code 300.
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AuthDetail;
import com.quabelia.app.ui.activity.AuthPaymentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthPaymentPresenter2 extends BasePresenter3<AuthPaymentActivity> {
    public AuthPaymentPresenter2(AuthPaymentActivity view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    /**
     * URL of the last uploaded image. It stays empty until an upload succeeds, and each later
     * upload replaces it.
     */
    public String imageUrl = "";

    @Override
    public void onSuccess(String tag, BaseCallBackBean response) {

        // Only the submit handling sits inside this try. An exception here shows a failure toast,
        // while upload errors are caught separately below and only logged.
        try {
            if ("api/v1/auth/payment".equals(tag)){
                view.get().submitDialog.dismiss();
                view.get().finish();
                Intent intent = new Intent(view.get(),AuthDetail.class);
                intent.putExtra("id",view.get().paymentId);
                view.get().startActivity(intent);

            }
            if ("api/v1/auth/authpaymentvoucher".equals(tag)){
                view.get().submitDialog.dismiss();

                view.get().finish();
                Intent intent = new Intent(view.get(),AuthDetail.class);
                intent.putExtra("id",view.get().paymentId);
                view.get().startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(MyApplication.instance, "提交失败", Toast.LENGTH_LONG).show();
        }
        // These upload checks run after the submit block and independently of it. Any one tag
        // matches at most one of the four checks.
        if ("api/v1/file/upload".equals(tag)){
            try {
                view.get().uploadDialog.dismiss();
                String a = JsonUtil.dataToString(response.data);
                JSONArray jsonArray=new JSONArray(a);
                // An empty array keeps the previous imageUrl and picture. The dialog was already
                // dismissed before this return.
                if (jsonArray.length()==0){
                    return;
                }
                // The cast expects element 0 to be a JSON object. If it is not, the
                // ClassCastException is caught and nothing is shown.
                JSONObject data= (JSONObject) jsonArray.get(0);
                imageUrl = data.optString("oss_url");
                Glide.with(view.get()).load(imageUrl).into(view.get().pictureImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if ("api/v1/appfile/Appupload".equals(tag)){
            try {
                view.get().uploadDialog.dismiss();
                String a = JsonUtil.dataToString(response.data);
                JSONObject jsonObject = new JSONObject(a);
                imageUrl = jsonObject.optString("oss_url");
                Glide.with(view.get()).load(imageUrl).into(view.get().pictureImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, int statusCode, String tag) {
        // Each failing request closes the dialog that belongs to it: submit tags close the submit
        // dialog, and upload tags close the upload dialog.
        if ("api/v1/auth/payment".equals(tag)){
            view.get().submitDialog.dismiss();
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();

        }
        if ("api/v1/auth/authpaymentvoucher".equals(tag)){
            view.get().submitDialog.dismiss();
            Log.i("错误的详情",String.valueOf(throwable.getMessage()));
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
        if ("api/v1/file/upload".equals(tag)){
            view.get().uploadDialog.dismiss();
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }else if ("api/v1/appfile/Appupload".equals(tag)){
            view.get().uploadDialog.dismiss();
            Toast.makeText(MyApplication.instance, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Below API 19 (KitKat) the chooser uses ACTION_GET_CONTENT, because ACTION_OPEN_DOCUMENT
     * exists only from 19 on. Both paths ask for any image type and deliver the result to the
     * activity under request code 300.
     */
    public void openImagePicker() {
        Intent intent;

        if (Build.VERSION.SDK_INT < 19) {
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
