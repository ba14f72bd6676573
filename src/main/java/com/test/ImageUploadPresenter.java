/*
 * Handles the server callbacks for the personal verification fragment, choosing a branch by
 * comparing the request url with fixed endpoint strings. The auth endpoint leads to toasts and the
 * login screen. The two upload endpoints return different shapes: one an array whose first element
 * holds oss_url, the other a single object. Both store that URL in ossUrl and show it in the
 * fragment's imageView through Glide. openImagePicker starts the system image chooser, whose
 * result comes back to the fragment under request code 300.
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.LoginRegisterActivity;
import com.quabelia.app.ui.fragment.RealPersonalFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for the personal verification fragment. Once the server accepts the auth call, it says
 * so and opens the login; it loads an uploaded image into the fragment's image view.
 */
public class ImageUploadPresenter extends BasePresenter3<RealPersonalFragment> {
    public ImageUploadPresenter(RealPersonalFragment fragment) {
        super(fragment);
    }

    @Override
    public void onSuccess(String url, BaseCallBackBean callBackBean) {
        // The auth check is a separate if rather than part of the chain below. Since url can equal
        // only one string, at most one branch still runs.
        if("api/v1/auth/auth".equals(url)){
            Toast.makeText(MyApplication.instance,"认证成功",Toast.LENGTH_SHORT).show();
            // The intent is built from the application context but started through the fragment,
            // which passes it on to its host activity.
            Intent intent = new Intent(MyApplication.instance, LoginRegisterActivity.class);
            viewRef.get().startActivity(intent);
            Toast.makeText(MyApplication.instance, "恭喜您认证成功，请登录", Toast.LENGTH_SHORT).show();
        }
        if("api/v1/file/upload".equals(url)){
            try {
                // The dialog is closed before parsing, so it closes even when parsing throws.
                viewRef.get().loadingDialog.dismiss();
                // The data is converted back to JSON text and read as an array. A non-array
                // throws, and the catch below only logs it, with no toast.
                String data = JsonUtil.toJson(callBackBean.data);
                JSONArray jsonArray = new JSONArray(data);
                // An empty array leaves ossUrl and the image as they were.
                if(jsonArray.length()==0){
                    return;
                }
                // Only the first element counts. For example, [{"oss_url":"a"},{"oss_url":"b"}]
                // loads "a".
                JSONObject  jsonObject = (JSONObject)jsonArray.get(0);
                ossUrl = jsonObject.optString("oss_url");
                Glide.with(viewRef.get()).load(ossUrl).into(viewRef.get().imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if("api/v1/appfile/Appupload".equals(url)){
            try {
                viewRef.get().loadingDialog.dismiss();
                String data = JsonUtil.toJson(callBackBean.data);
                // This endpoint returns one object rather than an array. A parse failure here also
                // shows an upload-failed toast.
                JSONObject jsonObject = new JSONObject(data);
                ossUrl = jsonObject.optString("oss_url");
                Glide.with(viewRef.get()).load(ossUrl).into(viewRef.get().imageView);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MyApplication.instance, "上传失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Throwable error, int code, String url) {
        if("api/v1/auth/auth".equals(url)){
            Toast.makeText(MyApplication.instance, error.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Each upload failure closes the loading dialog that onSuccess would otherwise close, then
        // toasts the error message.
        if("api/v1/file/upload".equals(url)){
            viewRef.get().loadingDialog.dismiss();
            Toast.makeText(MyApplication.instance, error.getMessage(), Toast.LENGTH_LONG).show();
        }else if("api/v1/appfile/Appupload".equals(url)){
            viewRef.get().loadingDialog.dismiss();
            Toast.makeText(MyApplication.instance, error.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onFinish() {

    }
    public void openImagePicker() {
        // Below KitKat the chooser uses ACTION_GET_CONTENT. From KitKat on it uses
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE. Both use request code 300, so the fragment
        // sees one code either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            viewRef.get().startActivityForResult(intent, 300);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            viewRef.get().startActivityForResult(intent, 300);
        }
    }
    /**
     * Holds the URL from the most recent successful upload, written by either upload branch.
     */
    public String ossUrl;
}
