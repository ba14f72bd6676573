/*
 * Presenter for picking and uploading one image on the lease release screen. pickImage starts the
 * system picker. After the activity uploads the file, onSuccess reads the returned storage url
 * into imageUrl and shows it in pictureView with Glide. Two upload endpoints are handled, and they
 * return data in different shapes.
 */
package com.test;

import android.content.Intent;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.LeaseReleaseImage;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaseReleaseImagePresenter extends BasePresenter3<LeaseReleaseImage> {
    public LeaseReleaseImagePresenter(LeaseReleaseImage activity) {
        super(activity);
    }

    /**
     * Holds the url of the most recently uploaded image. It stays null until an upload succeeds.
     */
    public String imageUrl;

    @Override
    public void refresh() {

    }

    @Override
    public void onSuccess(String url, BaseCallBackBean obj) {

        if ("api/v1/file/upload".equals(url)) {
            try {
                JSONArray jsonArray = new JSONArray(JsonUtil.toJson(obj.data));
                // An empty array returns before imageUrl or the loading dialog is touched.
                if (jsonArray.length() == 0) return;
                // Only the first uploaded file is used, even if the array holds several.
                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                imageUrl = jsonObject.optString("oss_url");

                viewRef.get().loadingDialog.dismiss();
                Glide.with(viewRef.get()).load(imageUrl).into(viewRef.get().pictureView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This endpoint returns a single object, not an array, so oss_url is read directly from
        // it.
        if ("api/v1/appfile/Appupload".equals(url)) {
            try {
                JSONObject json = new JSONObject(JsonUtil.toJson(obj.data));
                imageUrl = json.optString("oss_url");
                viewRef.get().loadingDialog.dismiss();
                Glide.with(viewRef.get()).load(imageUrl).into(viewRef.get().pictureView);
            } catch (Exception e) {
                e.printStackTrace();
                viewRef.get().loadingDialog.dismiss();
                TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
            }
        }

    }

    @Override
    public void onError(Throwable e,int type, String url) {
        // Only this upload endpoint has error handling here. Errors from the other endpoint are
        // ignored.
        if (("api/v1/appfile/Appupload").equals(url)) {
            viewRef.get().loadingDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }

    public void pickImage(){
        // ACTION_OPEN_DOCUMENT exists only from KitKat (API 19). Older versions fall back to
        // ACTION_GET_CONTENT. Both paths return to the activity with request code 300.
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
