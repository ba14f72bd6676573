package com.test;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.TransferThreeActivity;

import java.io.File;

/**
 * Gets an image to the server for the transfer-three activity. pickImageWithPermission opens the
 * picker through the view's model once storage permissions are held. uploadImage checks the file
 * size, compresses large files before uploading, and rejects oversized ones. While an upload runs,
 * showUploadProgress writes the percentage into the view's upload dialog.
 */
public class TransferThreePresenter extends BasePresenter2<TransferThreeActivity> {

    public TransferThreePresenter(TransferThreeActivity transferThreeActivity) {
        super(transferThreeActivity);
    }

    public void pickImageWithPermission() {
        // Runtime permissions apply from API 23. Below that, the picker opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean readStoragePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean writeStoragePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            // If either permission is missing, both are requested with request code 100, and the
            // picker does not open during this call.
            if (!readStoragePermission || !writeStoragePermission) {
                viewRef.get().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
               ((TransferThreeCallback) viewRef.get().model).openImagePicker();
            }
        } else {
            ((TransferThreeCallback) viewRef.get().model).openImagePicker();
        }
    }

    public void uploadImage(String path) {
        // The size is compared with 20 and 2 in the unit that the toast gives as MB.
        double size = FileUtils.getFileSize(path, 3);
        if (size > 20) {
            ToastUtil.showToastForDuration(MyApplication.instance, "上传图片不能大于20MB", 1000);
        } else if (size > 2) {
            // After compression, uploadImage runs again on the result, so a file still over 2 is
            // compressed again until it passes or compression fails.
            ImageCompressor.with(MyApplication.instance).load(new File(path)).setLevel(3).setListener(new CompressListener() {
                @Override
                public void onSuccess(File compressedFile) {
                    uploadImage(compressedFile.getPath());
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "图片压缩失败，请重新选择", 1000);
                }
            }).launch();
        } else {
            // The dialog is shown before the upload starts, and showUploadProgress dismisses it
            // when the upload is done.
            viewRef.get().uploadDialog.show();
            uploadFile(path, "api/v1/appfile/Appupload", (long uploadedBytes, long totalBytes, boolean done) -> showUploadProgress(uploadedBytes, totalBytes, done));
        }
    }

    /**
     * 显示文件上传进度
     */
    private void showUploadProgress(long uploadedBytes, long totalBytes, boolean done) {
        // Example: 512 of 2048 bytes gives 25. A totalBytes of 0 makes the float division infinite
        // or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        final int progress = (int) (uploadedBytes * 100.0F / totalBytes);
        if(done) {
            viewRef.get().uploadDialog.dismiss();
            // Restores the message without a percentage so the next upload starts with plain text.
            viewRef.get().uploadDialog.setMessage("上传图片中...");
        } else {
            viewRef.get().uploadDialog.setMessage("上传图片中" + progress + "%...");
        }
    }

}
