/*
 * Handles replies for the second upgrade fragment, which submits an upgrade application with one
 * uploaded picture. Upload replies dismiss the upload dialog, store the returned oss_url in
 * imageUrl and draw it into the fragment's picture view. A successful application reply parses the
 * record id, closes the host activity and opens the contract screen with that id. Any failure on
 * that path dismisses the submit dialog and shows 提交失败 (submission failed).
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.UpgradeContrac;
import com.quabelia.app.ui.fragment.UpgradeFragmentTwo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeUploadCallback extends BasePresenter<UpgradeFragmentTwo> {

    /**
     * 网址
     */
    public String imageUrl;

    /**
     * 升级的记录id
     */
    public int recordId;

    /**
     * Decimal text of recordId, sent as the "id" extra; a reply without an id sends "0".
     */
    public String recordIdText;

    public UpgradeUploadCallback(UpgradeFragmentTwo v) {
        super(v);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e, int errno, String messageUrl) {
        // Each endpoint closes only the dialog its request opened before showing the server's
        // message.
        if ("api/v1/file/upload".equals(messageUrl)){
            viewRef.get().uploadDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get().getActivity(), e.getMessage(), 1000);
        }else if ("api/v1/appfile/Appupload".equals(messageUrl)){
            viewRef.get().uploadDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get().getActivity(), e.getMessage(), 1000);
        }
        if ("api/v1/upgrade/upgrade_application".equals(messageUrl)){
            this.viewRef.get().submitDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get().getActivity(),e.getMessage(),1000);
        }

    }

    @Override
    public void onSuccess(String messageUrl, BaseCallBackBean data) {
        try {
            if ("api/v1/upgrade/upgrade_application".equals(messageUrl)){
                // Parsing comes first, so a bad reply throws before the dialog is dismissed, and
                // the catch below then dismisses it itself.
                parseRecordId(data);
                this.viewRef.get().submitDialog.dismiss();
                ToastUtil.showToastForDuration(viewRef.get().getActivity(),"提交成功",1000);
                // finish() only schedules the host activity to close, so the fragment's activity
                // still serves as the Intent's context.
                viewRef.get().getActivity().finish();
                Intent intent = new Intent(this.viewRef.get().getActivity(), UpgradeContrac.class);
                intent.putExtra("id",recordIdText);
                viewRef.get().startActivity(intent);

            }

        } catch (Exception e) {
            e.printStackTrace();
            this.viewRef.get().submitDialog.dismiss();
            ToastUtil.showToastForDuration(viewRef.get().getActivity(),"提交失败",1000);
        }

        if ("api/v1/file/upload".equals(messageUrl)){
            try {
                this.viewRef.get().uploadDialog.dismiss();
                String responseJson = JsonUtil.decodeData(data.data);
                // The plain upload endpoint answers with an array whose first element carries
                // oss_url; an empty array returns after the dialog closes, with imageUrl
                // unchanged.
                JSONArray jsonArray = new JSONArray(responseJson);
                if(jsonArray.length() == 0) return;
                JSONObject info = (JSONObject) jsonArray.get(0);
                imageUrl = info.optString("oss_url");
                Glide.with(this.viewRef.get()).load(imageUrl).into(viewRef.get().pictureView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if ("api/v1/appfile/Appupload".equals(messageUrl)){
            try {
                this.viewRef.get().uploadDialog.dismiss();
                String responseJson = JsonUtil.decodeData(data.data);
                // The app upload endpoint answers with a single object, and a failure here also
                // tells the user 上传失败 (upload failed).
                JSONObject info = new JSONObject(responseJson);
                imageUrl = info.optString("oss_url");
                Glide.with(this.viewRef.get()).load(imageUrl).into(viewRef.get().pictureView);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToastForDuration(viewRef.get().getActivity(), "上传失败", 1000);
            }

        }

    }

    public void parseRecordId(BaseCallBackBean data) {
        try {
            String userJson = JsonUtil.decodeData(data.data);
            JSONObject info =  new JSONObject(userJson);
            // optInt gives 0 when "id" is absent. If parsing fails it throws, and onSuccess
            // shows 提交失败 without opening the contract page.
            recordId = info.optInt("id");
            recordIdText = String.valueOf(recordId);
            Log.i("id----------------",recordIdText);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    public void openImagePicker() {
        // Below KitKat the generic content chooser is used; from KitKat on, ACTION_OPEN_DOCUMENT
        // with CATEGORY_OPENABLE offers only images that can be opened as streams. Both routes
        // return under request code 300.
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
