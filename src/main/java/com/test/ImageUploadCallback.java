/*
 * Turns network replies for the order details screen into UI changes: three order submission calls
 * and two image upload calls. showProgress opens submitDialog before a submission, and onSuccess
 * or onError closes it; an upload's uploadDialog is likewise closed by either reply.
 * openImagePicker starts the picker with request code 300. The upload reply is placed into a slot
 * chosen by the activity's selectedPictureIndex, so that index must be set before the reply
 * arrives. Uploaded URLs are written back into the activity's uploadedImage fields and into
 * lastImageUrl.
 */
package com.test;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.BaseCallBackBean;
import com.quabelia.app.ui.activity.OrderDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageUploadCallback extends BasePresenter<OrderDetailsActivity> {
    /**
     * URL of the most recent upload read here. The file/upload reply sets it only for slot 0,
     * while every Appupload reply sets it, whatever the slot.
     */
    public String lastImageUrl;

    public ImageUploadCallback(OrderDetailsActivity view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        // 空实现
    }

    /**
     * Dispatches on the request URL string. Each URL matches at most one branch, so the two if
     * chains never both run. Replies to other URLs are ignored.
     */
    @Override
    public void onSuccess(String url, BaseCallBackBean data) {
        // All three submission URLs end the same way. They close the progress dialog and set
        // result code 100 with an empty Intent, which the opening screen receives in
        // onActivityResult. Then they finish and toast "submitted successfully". setResult has to
        // come before finish for the result to be delivered.
        if ("api/v1/ManagerOrder/sure".equals(url)) {
            viewRef.get().submitDialog.dismiss();
            Intent intent = new Intent();
            viewRef.get().setResult(100, intent);
            viewRef.get().finish();
            Toast.makeText(MyApplication.instance, "提交成功", Toast.LENGTH_SHORT).show();
        } else if ("api/v1/ManagerOrder/contract".equals(url)) {
            viewRef.get().submitDialog.dismiss();
            Intent intent = new Intent();
            viewRef.get().setResult(100, intent);
            viewRef.get().finish();
            Toast.makeText(MyApplication.instance, "提交成功", Toast.LENGTH_SHORT).show();
        } else if ("api/v1/ManagerOrder/paymentvoucher".equals(url)) {
            viewRef.get().submitDialog.dismiss();
            Intent intent = new Intent();
            viewRef.get().setResult(100, intent);
            viewRef.get().finish();
            Toast.makeText(MyApplication.instance, "提交成功", Toast.LENGTH_SHORT).show();
        }
        // The file/upload reply carries a JSON array, and only its first object's oss_url is used.
        // An empty array returns after the upload dialog is closed, leaving every slot unchanged.
        if ("api/v1/file/upload".equals(url)) {
            try {
                // Closed first, so a parse failure caught below still leaves the dialog closed.
                viewRef.get().uploadDialog.dismiss();
                String json = JsonUtil.toJsonString(data.data);
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray.length() == 0) {
                    return;
                }
                // Slots are shifted by one view. Index 0 shows the image in realPicture. Index N
                // from 1 to 9 shows it in pictureViewN and makes pictureView(N+1) visible as the
                // next empty slot. For example, index 3 stores uploadedImage4, loads it into
                // pictureView3 and reveals pictureView4. Index 9 reveals nothing, as no further
                // view follows.
                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                if (viewRef.get().selectedPictureIndex == 0) {
                    // With state "3", pictureView1 is left as it was after the first picture, so
                    // no further slot opens.
                    if (!viewRef.get().state.equals("3")) {
                        viewRef.get().pictureView1.setVisibility(View.VISIBLE);
                    }
                    // In this branch slot 0 keeps its URL in lastImageUrl, not in uploadedImage1.
                    lastImageUrl = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(lastImageUrl).into(viewRef.get().realPicture);
                } else if (viewRef.get().selectedPictureIndex == 1) {
                    viewRef.get().pictureView2.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage2 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage2).into(viewRef.get().pictureView1);
                } else if (viewRef.get().selectedPictureIndex == 2) {
                    viewRef.get().pictureView3.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage3 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage3).into(viewRef.get().pictureView2);
                } else if (viewRef.get().selectedPictureIndex == 3) {
                    viewRef.get().pictureView4.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage4 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage4).into(viewRef.get().pictureView3);
                } else if (viewRef.get().selectedPictureIndex == 4) {
                    viewRef.get().pictureView5.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage5 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage5).into(viewRef.get().pictureView4);
                } else if (viewRef.get().selectedPictureIndex == 5) {
                    viewRef.get().pictureView6.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage6 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage6).into(viewRef.get().pictureView5);
                } else if (viewRef.get().selectedPictureIndex == 6) {
                    viewRef.get().pictureView7.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage7 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage7).into(viewRef.get().pictureView6);
                } else if (viewRef.get().selectedPictureIndex == 7) {
                    viewRef.get().pictureView8.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage8 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage8).into(viewRef.get().pictureView7);
                } else if (viewRef.get().selectedPictureIndex == 8) {
                    viewRef.get().pictureView9.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage9 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage9).into(viewRef.get().pictureView8);
                } else if (viewRef.get().selectedPictureIndex == 9) {
                    viewRef.get().uploadedImage10 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage10).into(viewRef.get().pictureView9);
                }
            } catch (Exception e) {
                // Any JSON or view failure is only logged, and the slots stay as far as they got.
                e.printStackTrace();
            }
        } else if ("api/v1/appfile/Appupload".equals(url)) {
            // The Appupload reply carries a single JSON object rather than an array. It follows
            // the same index-to-view layout as above, with two differences: slot 0 also fills
            // uploadedImage1, and slot 4 leaves pictureView5's visibility unchanged when state is
            // "1".
            try {
                viewRef.get().uploadDialog.dismiss();
                String json = JsonUtil.toJsonString(data.data);
                JSONObject jsonObject = new JSONObject(json);
                lastImageUrl = jsonObject.optString("oss_url");
                if (viewRef.get().selectedPictureIndex == 0) {
                    if (!viewRef.get().state.equals("3")) {
                        viewRef.get().pictureView1.setVisibility(View.VISIBLE);
                    }
                    viewRef.get().uploadedImage1 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage1).into(viewRef.get().realPicture);
                } else if (viewRef.get().selectedPictureIndex == 1) {
                    viewRef.get().pictureView2.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage2 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage2).into(viewRef.get().pictureView1);
                } else if (viewRef.get().selectedPictureIndex == 2) {
                    viewRef.get().pictureView3.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage3 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage3).into(viewRef.get().pictureView2);
                } else if (viewRef.get().selectedPictureIndex == 3) {
                    viewRef.get().pictureView4.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage4 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage4).into(viewRef.get().pictureView3);
                } else if (viewRef.get().selectedPictureIndex == 4) {
                    // With state "1", the slot after the fifth picture is not opened.
                    if (!viewRef.get().state.equals("1")) {
                        viewRef.get().pictureView5.setVisibility(View.VISIBLE);
                    }/*获取到上传图片的imageurl*/
                    viewRef.get().uploadedImage5 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage5).into(viewRef.get().pictureView4);
                } else if (viewRef.get().selectedPictureIndex == 5) {
                    viewRef.get().pictureView6.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage6 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage6).into(viewRef.get().pictureView5);
                } else if (viewRef.get().selectedPictureIndex == 6) {
                    viewRef.get().pictureView7.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage7 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage7).into(viewRef.get().pictureView6);
                } else if (viewRef.get().selectedPictureIndex == 7) {
                    viewRef.get().pictureView8.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage8 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage8).into(viewRef.get().pictureView7);
                } else if (viewRef.get().selectedPictureIndex == 8) {
                    viewRef.get().pictureView9.setVisibility(View.VISIBLE);
                    viewRef.get().uploadedImage9 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage9).into(viewRef.get().pictureView8);
                } else if (viewRef.get().selectedPictureIndex == 9) {
                    viewRef.get().uploadedImage10 = jsonObject.optString("oss_url");
                    Glide.with(viewRef.get()).load(viewRef.get().uploadedImage10).into(viewRef.get().pictureView9);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors onSuccess: closes the dialog that the URL's request opened and shows the error
     * message in a tip dialog. Other URLs do nothing.
     */
    @Override
    public void onError(Throwable e, int i, String url) {
        if ("api/v1/ManagerOrder/sure".equals(url)) {
            viewRef.get().submitDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        } else if ("api/v1/ManagerOrder/contract".equals(url)) {
            viewRef.get().submitDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        } else if ("api/v1/ManagerOrder/paymentvoucher".equals(url)) {
            viewRef.get().submitDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
        if ("api/v1/file/upload".equals(url)) {
            viewRef.get().uploadDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        } else if ("api/v1/appfile/Appupload".equals(url)) {
            viewRef.get().uploadDialog.dismiss();
            TipDialogUtils.showNoCancelTip(viewRef.get(), e.getMessage());
        }
    }

    /**
     * Pairs with the submitDialog.dismiss calls that onSuccess and onError make for the three
     * submission URLs.
     */
    public void showProgress() {
        viewRef.get().submitDialog.show();
    }

    /**
     * Request code 300 identifies the picker's result in the activity's onActivityResult.
     * ACTION_OPEN_DOCUMENT exists only from KitKat (API 19), so older devices fall back to
     * ACTION_GET_CONTENT. CATEGORY_OPENABLE limits choices to items that can be opened as a
     * stream.
     */
    public void openImagePicker() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            viewRef.get().startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 300);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            viewRef.get().startActivityForResult(intent, 300);
        }
    }

}
