/*
 * Manages picking and uploading a recharge-message image. openImagePicker needs read and write
 * storage permissions on API 23 and above; with both granted it casts the activity's model to
 * UploadRechargeMessageCallback and asks it to open the picker, and otherwise it requests them
 * with code 100. uploadImage refuses files sized above 20, compresses those above 2 and re-enters
 * with the result, or shows the upload dialog and calls uploadFile. onUploadProgress updates the
 * dialog's percentage and dismisses it when the transfer ends.
 */
package com.test;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.UploadRechargeMessageActivity;

import java.io.File;

public class UploadRechargeMessagePresenter extends BasePresenter2<UploadRechargeMessageActivity> {

    public UploadRechargeMessagePresenter(UploadRechargeMessageActivity model) {
        super(model);
    }

    /**
     * @Description: 在需要上传照片的时候调用
     */
    public void openImagePicker() {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean hasReadExternalStoragePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            // If either permission is missing, both are requested and the picker is not opened by
            // this call.
            if (hasReadExternalStoragePermission && hasWriteExternalStoragePermission) {
                UploadRechargeMessageCallback callback = (UploadRechargeMessageCallback) viewRef.get().model;
                callback.openImagePicker();
            } else {
                viewRef.get().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        } else {
            UploadRechargeMessageCallback callback = (UploadRechargeMessageCallback) viewRef.get().model;
            callback.openImagePicker();
        }
    }

    /**
     * 上传图片
     *
     * @param path
     */
    public void uploadImage(String path) {
        double imageSize = FileUtils.getFileSize(path, 3);
        // Example: a size of 25 is refused with a toast naming a 20MB limit, 8 is compressed, and
        // 0.8 is uploaded directly.
        if (imageSize > 20) {
            ToastUtil.showToastForDuration(MyApplication.instance, "上传图片不能大于20MB", 1000);
            return;
        } else if (imageSize > 2) {
            // 压缩图片
            ImageCompressor.with(MyApplication.instance)
                    .load(new File(path))
                    .setQuality(3)
                    .setCompressListener(new CompressListener() {
                        @Override
                        public void onCompressStart() {

                        }

                        @Override
                        public void onCompressSuccess(File file) {
                            // Re-entering with the compressed file repeats the size check, so the
                            // upload starts only once the file is 2 or less.
                            uploadImage(file.getPath());
                        }

                        @Override
                        public void onCompressError(Throwable throwable) {
                            // A compression failure uploads nothing and asks for a different
                            // image.
                            ToastUtil.showToastForDuration(MyApplication.instance, "图片压缩失败，请重新选择图片", 1000);
                        }
                    }).launch();
        } else {
            //上传图片
            viewRef.get().uploadDialog.show();
            // The dialog opens before the transfer so progress messages have somewhere to appear.
            uploadFile(path, "api/v1/appfile/Appupload", this::onUploadProgress);
        }
    }

    // 上传进度的回调
    private void onUploadProgress(long current, long total, boolean isDone) {
        // Percentage of bytes sent, truncated: 300 of 1000 gives 30.
        int progress = (int) (current * 100.0f / total);
        if (isDone) {
            viewRef.get().uploadDialog.dismiss();
            // The message is reset so the next upload starts without a stale percentage.
            viewRef.get().uploadDialog.setMessage("上传图片中...");
        } else {
            viewRef.get().uploadDialog.setMessage("上传图片中" + progress + "%...");
        }
    }
}
