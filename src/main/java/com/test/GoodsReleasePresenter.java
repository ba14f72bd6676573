/*
 * Handles the screen's image work: a storage-permission check that leads to the image picker, and
 * an upload path for a chosen image. uploadImage refuses files whose FileUtils.getFileSize(path,
 * 3) value exceeds 20, sends those above 2 through ImageCompressor and re-enters itself with the
 * compressed file, and otherwise shows the activity's loadingDialog and calls uploadFile.
 * uploadFile's progress callbacks then drive that dialog through onUploadProgress.
 */
package com.test;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.GoodsReleaseActivity;

import java.io.File;

/**
 * ==========================================================================================
 * V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V
 *
 *         描    述：发布物品数据处理类
 *
 * ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^
 * ==========================================================================================
 */

public class GoodsReleasePresenter extends BasePresenter2<GoodsReleaseActivity> {

    public GoodsReleasePresenter(GoodsReleaseActivity view) {
        super(view);
    }

    /**
     * 判断是否有读写手机存储的权限
     */
    public void requestStoragePermission() {
        // Before Android M these permissions are granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermissionStorage = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasPermissionStorageWrite = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermissionStorage || !hasPermissionStorageWrite) { // 没有读写手机存储的权限
                // Either permission missing requests both; the picker is not opened here, and the
                // result comes back to the activity under request code 100.
                viewRef.get().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                ((GoodsReleaseCallback) viewRef.get().model).openImagePicker();
            }
        } else {
            ((GoodsReleaseCallback) viewRef.get().model).openImagePicker();
        }
    }

    /**
     * 上传图片
     */
    public void uploadImage(String imagePath) {

        double size = FileUtils.getFileSize(imagePath, 3);
        if (size > 20) {
            ToastUtil.showToastForDuration(MyApplication.instance, "上传图片不能大于20MB", 1000);
            return;
        }

        if (size > 2) {
            ImageCompressor.with(MyApplication.instance)
                    .load(new File(imagePath))
                    .setMode(3)
                    .setListener(new CompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            // The compressed file passes the size checks again, so it is
                            // compressed once more if still above 2 and is uploaded only once at
                            // or below it.
                            GoodsReleasePresenter.this.uploadImage(file.getPath());
                        }

                        @Override
                        public void onError(Throwable t) {
                            // On failure nothing is uploaded and the dialog is never shown.
                            ToastUtil.showToastForDuration(MyApplication.instance, "图片压缩失败", 1000);
                        }

                        @Override
                        public void onStart() {

                        }
                    }).launch();
            return;
        }

        viewRef.get().loadingDialog.show();
        uploadFile(imagePath, "api/v1/appfile/Appupload", (bytesWritten, contentLength, done) -> GoodsReleasePresenter.this.onUploadProgress(bytesWritten, contentLength, done));
    }

    private void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
        // Example: 512 of 2048 bytes gives 25. A contentLength of 0 makes the float division NaN
        // or infinite, which the cast turns into 0 or Integer.MAX_VALUE.
        int progress = (int) (bytesWritten * 100.0F / contentLength);
        if (done) {
            viewRef.get().loadingDialog.dismiss();
            // Reset after dismissing so the next upload doesn't open showing the last percentage.
            viewRef.get().loadingDialog.setMessage("上传图片中...");
        } else {
            viewRef.get().loadingDialog.setMessage("上传图片中" + progress + "%...");
        }
    }

}
