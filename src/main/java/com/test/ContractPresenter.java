/*
 * Manages the contract screen's ten images and its two submit requests. An authdetails response
 * fills the screen from the authcontract array. Element i's URL, with double quotes removed, goes
 * into path(i+1) and is loaded into the i-th image slot, and the following slot is made visible so
 * another image can be added. Uploads use the activity's picIndex to choose which path field and
 * image view get the new URL, with the same slot mapping. The contract tag leads to
 * AuthPaymentActivity and the authcontract tag to AuthDetail, both carrying the activity's authId.
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.AuthContractActivity;
import com.quabelia.app.ui.activity.AuthDetail;
import com.quabelia.app.ui.activity.AuthPaymentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes the activity's fields directly: path1 to path10, mainPicture, picture1 to
 * picture9, picIndex, authId and both dialogs. The presenter and the activity therefore share that
 * state.
 */
public class ContractPresenter extends BasePresenter3<AuthContractActivity> {
    public ContractPresenter(AuthContractActivity view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    /**
     * Dismissed again by the contract and authcontract success handlers and by their shared
     * failure handler.
     */
    public void showProgressDialog(){
        view.get().submitDialog.show();
    }

    /**
     * Holds the URL from the latest Appupload response; the file/upload branch does not set it.
     */
    public String uploadedUrl;

    /**
     * Reads up to ten URLs in order under a single try. If the array is shorter, JSONArray.get
     * throws at the first missing index, so the earlier slots are filled and the later ones stay
     * as they were. For example, a 3-element array sets path1 to path3, loads mainPicture,
     * picture1 and picture2, and makes picture1 to picture3 visible before get(3) throws.
     */
    public void loadContractImages(BaseCallBackBean response){
        try {
            JSONObject jsonObject=new JSONObject(JsonUtil.dataToString(response.data));
            Log.i("jsonObject", String.valueOf(jsonObject));
            JSONArray jsonArray=jsonObject.optJSONArray("authcontract");
            // Removes every double-quote character from the element's text, then uses the result
            // both as the load URL and as the stored path.
            String url1 = String.valueOf(jsonArray.get(0)).replace("\"","");
            Log.i("a",url1+"---------");
            ImageLoader.with(view.get()).load(url1).into(view.get().mainPicture);
            // Storing the URL in the activity's path field means a later upload to this slot
            // replaces the same field.
            view.get().path1 = url1;

            if (url1 != null){
                view.get().picture1.setVisibility(View.VISIBLE);
            }else {
                view.get().picture1.setVisibility(View.GONE);
            }

            String url2 = String.valueOf(jsonArray.get(1)).replace("\"","");
            ImageLoader.with(view.get()).load(url2).into(view.get().picture1);
            view.get().path2 = url2;
            // Each slot is made visible right after the previous slot's image is loaded. A failure
            // partway therefore reveals at most one empty slot beyond the filled ones.
            view.get().picture2.setVisibility(View.VISIBLE);

            String url3 = String.valueOf(jsonArray.get(2)).replace("\"","");
            ImageLoader.with(view.get()).load(url3).into(view.get().picture2);
            view.get().path3 = url3;
            view.get().picture3.setVisibility(View.VISIBLE);

            String url4 = String.valueOf(jsonArray.get(3)).replace("\"","");
            ImageLoader.with(view.get()).load(url4).into(view.get().picture3);
            view.get().path4 = url4;
            view.get().picture4.setVisibility(View.VISIBLE);

            String url5 = String.valueOf(jsonArray.get(4)).replace("\"","");
            ImageLoader.with(view.get()).load(url5).into(view.get().picture4);
            view.get().path5 = url5;
            view.get().picture5.setVisibility(View.VISIBLE);

            String url6 = String.valueOf(jsonArray.get(5)).replace("\"","");
            ImageLoader.with(view.get()).load(url6).into(view.get().picture5);
            view.get().path6 = url6;
            view.get().picture6.setVisibility(View.VISIBLE);

            String url7 = String.valueOf(jsonArray.get(6));
            url7 = url7.replace("\"","");
            ImageLoader.with(view.get()).load(url7).into(view.get().picture6);
            view.get().path7 = url7;
            view.get().picture7.setVisibility(View.VISIBLE);

            String url8 = String.valueOf(jsonArray.get(7));
            url8 = url8.replace("\"","");
            ImageLoader.with(view.get()).load(url8).into(view.get().picture7);
            view.get().path8 = url8;
            view.get().picture8.setVisibility(View.VISIBLE);

            String url9 = String.valueOf(jsonArray.get(8)).replace("\"","");
            ImageLoader.with(view.get()).load(url9).into(view.get().picture8);
            view.get().path9 = url9;
            view.get().picture9.setVisibility(View.VISIBLE);

            // The tenth URL fills the last slot, picture9, and there is no further slot to reveal.
            String url10 = String.valueOf(jsonArray.get(9)).replace("\"","");
            ImageLoader.with(view.get()).load(url10).into(view.get().picture9);
            view.get().path10 = url10;

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String tag, BaseCallBackBean response) {
        // On a successful submission: dismiss the submit dialog, close this screen and continue to
        // payment. If any step in between throws, the catch dismisses the dialog again and reports
        // failure.
        if ("api/v1/auth/contract".equals(tag)){
            try {

                view.get().submitDialog.dismiss();
                Toast.makeText(MyApplication.instance, "提交成功", Toast.LENGTH_SHORT).show();
                view.get().finish();

                Intent intent = new Intent(view.get(),AuthPaymentActivity.class);
                intent.putExtra("id",view.get().authId);
                view.get().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                view.get().submitDialog.dismiss();
                Toast.makeText(MyApplication.instance, "提交失败", Toast.LENGTH_LONG).show();
            }

        }
        // authdetails dismisses no dialog here, and onFailure has no branch for it.
        if ("api/v1/auth/authdetails".equals(tag)){
            loadContractImages(response);
        }
        // Same flow as the contract tag, except that it continues to AuthDetail instead of
        // AuthPaymentActivity.
        if ("api/v1/auth/authcontract".equals(tag)){
            try {
                view.get().submitDialog.dismiss();
                Toast.makeText(MyApplication.instance, "提交成功", Toast.LENGTH_SHORT).show();
                view.get().finish();
                Intent intent = new Intent(view.get(),AuthDetail.class);
                intent.putExtra("id",view.get().authId);
                view.get().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                view.get().submitDialog.dismiss();
                Toast.makeText(MyApplication.instance, "提交失败", Toast.LENGTH_LONG).show();
            }

        }
        // The upload result is an array; the first element's oss_url goes into the slot chosen by
        // picIndex.
        if ("api/v1/file/upload".equals(tag)){
            try {
                view.get().uploadDialog.dismiss();
                JSONArray jsonArray = new JSONArray(JsonUtil.dataToString(response.data));
                // With an empty array the dialog is already closed and no slot changes.
                if (jsonArray.length() == 0){
                    return;
                }
                JSONObject data = (JSONObject) jsonArray.get(0);

                // Worked example: picIndex 3 stores the URL in path4, shows it in picture3 and
                // makes picture4 visible so the next slot can be picked. picIndex 9 fills picture9
                // and reveals nothing. A value outside 0 to 9 changes no slot.
                if (view.get().picIndex == 0){
                    view.get().picture1.setVisibility(View.VISIBLE);
                    view.get().path1 = data.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path1).into(view.get().mainPicture);
                }else if (view.get().picIndex == 1){
                    view.get().picture2.setVisibility(View.VISIBLE);
                    view.get().path2 = data.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path2).into(view.get().picture1);
                }else if (view.get().picIndex == 2){
                    view.get().picture3.setVisibility(View.VISIBLE);
                    view.get().path3 = data.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path3).into(view.get().picture2);
                }else if (view.get().picIndex == 3){
                    view.get().picture4.setVisibility(View.VISIBLE);
                    view.get().path4 = data.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path4).into(view.get().picture3);
                }else if (view.get().picIndex == 4){
                    view.get().picture5.setVisibility(View.VISIBLE);
                    view.get().path5 = data.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path5).into(view.get().picture4);
                }else if (view.get().picIndex == 5){
                    view.get().picture6.setVisibility(View.VISIBLE);
                    view.get().path6 = data.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path6).into(view.get().picture5);
                }else if (view.get().picIndex == 6){
                    view.get().picture7.setVisibility(View.VISIBLE);
                    view.get().path7 = data.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path7).into(view.get().picture6);
                }else if (view.get().picIndex == 7){
                    view.get().picture8.setVisibility(View.VISIBLE);
                    view.get().path8 = data.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path8).into(view.get().picture7);
                }else if (view.get().picIndex == 8){
                    view.get().picture9.setVisibility(View.VISIBLE);
                    view.get().path9 = data.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path9).into(view.get().picture8);
                }else if (view.get().picIndex == 9){
                    view.get().path10 = data.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path10).into(view.get().picture9);
                }


            }catch (Exception e){
                e.printStackTrace();
            }
        }else if ("api/v1/appfile/Appupload".equals(tag)){
            // Appupload returns a single object instead of an array; the slot selection is the
            // same as for file/upload.
            try {
                view.get().uploadDialog.dismiss();
                JSONObject jsonObject  = new JSONObject(JsonUtil.dataToString(response.data));
                // Set before the slot chain, so it records the URL even when picIndex is outside 0
                // to 9.
                uploadedUrl = jsonObject.optString("oss_url");
                // Same picIndex-to-slot mapping as the file/upload branch above: picIndex n writes
                // path(n+1), loads the image into the n-th view and reveals picture(n+1) when n is
                // below 9.
                if (view.get().picIndex == 0){
                    view.get().picture1.setVisibility(View.VISIBLE);
                    view.get().path1 = jsonObject.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path1).into(view.get().mainPicture);
                }else if (view.get().picIndex == 1){
                    view.get().picture2.setVisibility(View.VISIBLE);
                    view.get().path2 = jsonObject.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path2).into(view.get().picture1);
                }else if (view.get().picIndex == 2){
                    view.get().picture3.setVisibility(View.VISIBLE);
                    view.get().path3 = jsonObject.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path3).into(view.get().picture2);
                }else if (view.get().picIndex == 3){
                    view.get().picture4.setVisibility(View.VISIBLE);
                    view.get().path4 = jsonObject.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path4).into(view.get().picture3);
                }else if (view.get().picIndex == 4){
                    view.get().picture5.setVisibility(View.VISIBLE);
                    view.get().path5 = jsonObject.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path5).into(view.get().picture4);
                }else if (view.get().picIndex == 5){
                    view.get().picture6.setVisibility(View.VISIBLE);
                    view.get().path6 = jsonObject.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path6).into(view.get().picture5);
                }else if (view.get().picIndex == 6){
                    view.get().picture7.setVisibility(View.VISIBLE);
                    view.get().path7 = jsonObject.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path7).into(view.get().picture6);
                }else if (view.get().picIndex == 7){
                    view.get().picture8.setVisibility(View.VISIBLE);
                    view.get().path8 = jsonObject.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path8).into(view.get().picture7);
                }else if (view.get().picIndex == 8){
                    view.get().picture9.setVisibility(View.VISIBLE);
                    view.get().path9 = jsonObject.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path9).into(view.get().picture8);
                }else if (view.get().picIndex == 9){
                    view.get().path10 = jsonObject.optString("oss_url");
                    Glide.with(view.get()).load(view.get().path10).into(view.get().picture9);
                }
            }catch (Exception e){
                e.printStackTrace();
               }
        }
    }

    /**
     * Only the two contract submit tags and the two upload tags are handled here. Each closes its
     * own dialog and shows the error message.
     */
    @Override
    public void onFailure(Throwable throwable, int statusCode, String tag) {
        if ("api/v1/auth/contract".equals(tag) || "api/v1/auth/authcontract".equals(tag)){
            view.get().submitDialog.dismiss();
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
     * Same chooser as the other presenters. startActivityForResult delivers the picked image to
     * the activity under request code 300.
     */
    public void openImagePicker() {
        Intent intent;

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
