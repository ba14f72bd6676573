/*
 * Handles taking and uploading nameplate photos. checkPermissionAndCapture needs storage and
 * camera permissions on Android M and above before asking the activity to open its photo picker;
 * otherwise it requests all three with code 100. uploadImage refuses files sized above 20,
 * compresses those above 2 and uploads the rest. Progress reports count finished uploads in the
 * activity's uploadProgress and close the shared dialog only when that count reaches the number of
 * selected Uris, so several images share one dialog.
 */
package com.test;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.UploadTheNameplate;

import java.io.File;

public class UploadNameplatePresenter extends BasePresenter2<UploadTheNameplate> {

    public UploadNameplatePresenter(UploadTheNameplate activity) {
        super(activity);
    }

    /**
     * @Description: 在需要拍摄照片的时候调用
     */
    public void checkPermissionAndCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasReadExternalStoragePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasCamerPermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            // All three permissions must be granted; one missing permission makes the call request
            // all three and skip opening the picker.
            if (hasReadExternalStoragePermission && hasWriteExternalStoragePermission && hasCamerPermission) {
                viewRef.get().openPhotoPicker();
            } else {
                viewRef.get().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
            }
        } else {
            viewRef.get().openPhotoPicker();
        }
    }

    /**
     * 上传图片
     *
     * @param path
     */
    public void uploadImage(String path) {
        double imageSize = FileUtils.getFileSize(path, 3);
        // Example: a file sized 25 is refused, 5 is compressed first, and 1.5 is uploaded
        // directly.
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
                            // The compressed file is sized again on re-entry, so it is compressed
                            // again until it is 2 or less.
                            uploadImage(file.getPath());
                        }

                        @Override
                        public void onCompressError(Throwable throwable) {
                            //压缩失败时上传原图
                            uploadFile(path, "api/v1/appfile/Appupload", UploadNameplatePresenter.this::onUploadProgress);
                        }
                    }).launch();
        } else {
            //上传图片
            uploadFile(path, "api/v1/appfile/Appupload", this::onUploadProgress);
        }
    }

    // 上传进度的回调
    private void onUploadProgress(long current, long total, boolean isDone) {
        // The dialog is shown from the progress callback, on every report, so it appears with the
        // first report and not before the upload begins.
        viewRef.get().uploadDialog.show();
        int progress = (int) (current * 100.0f / total);
        if (isDone) {
            // Each finished upload advances the activity's counter. With 3 selected Uris the
            // dialog stays open after two completions and closes on the third; the counter is not
            // reset here.
            viewRef.get().uploadProgress++;
            if (viewRef.get().uploadProgress >= viewRef.get().selectedUris.size()) {
                viewRef.get().uploadDialog.dismiss();
            }
            // The message drops back to 0% for the next file in the batch.
            viewRef.get().uploadDialog.setMessage("上传图片中" + 0 + "%");
        } else {
            viewRef.get().uploadDialog.setMessage("上传图片中" + progress + "%...");
        }
    }
}
