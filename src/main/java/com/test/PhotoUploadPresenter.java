/*
 * Handles image selection and upload for the photo-upload view. selectImage checks storage
 * permissions before opening the picker through the view's model. uploadImage refuses files over
 * 20 MB, compresses files over 2 MB and passes the result back into itself, and uploads files of 2
 * MB or less while showUploadProgress updates the view's upload dialog.
 */
package com.test;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.Contract;

import java.io.File;

public class PhotoUploadPresenter extends BasePresenter2<Contract> {
    public PhotoUploadPresenter(Contract photoUploadActivity) {
        super(photoUploadActivity);
    }

    public void selectImage() {
        // From API 23 storage access is a runtime permission, so both read and write must be
        // granted before the picker opens; older releases grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean readGranted = readPermission == PackageManager.PERMISSION_GRANTED;
            boolean writeGranted = writePermission == PackageManager.PERMISSION_GRANTED;
            if (readGranted && writeGranted) {
                ((ContractPresenter2) viewRef.get().model).openImagePicker();
            } else {
                // Requests both permissions together; code 100 identifies this request in the
                // permission result callback.
                viewRef.get().requestPermissions(new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                },
                        100);
            }
        } else {
            ((ContractPresenter2) viewRef.get().model).openImagePicker();
        }
    }

    public void uploadImage(String path) {
        double size = FileUtils.getFileSizeMb(path, 3);
        // Size decides the path: 25 MB is refused with a toast, 5 MB is compressed first, and 1.5
        // MB uploads at once.
        if (size > 20) {
            ToastUtil.showToastForDuration(MyApplication.instance, "上传图片不能大于20MB", 1000);
            return;
        }
        if (size > 2) {
            ImageCompressor.with(MyApplication.instance)
                    .load(new File(path))
                    .setQuality(3)
                    .setCompressListener(new CompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // The compressed file goes through the same size checks again, so one
                            // still over 2 MB is compressed once more. A compression error shows
                            // a toast, and no upload follows.
                            uploadImage(file.getPath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "图片压缩失败", 1000);
                        }
                    }).start();
        } else {
            // The dialog is shown before the upload starts, so progress callbacks have a visible
            // dialog to update.
            viewRef.get().uploadDialog.show();
            uploadFile(path, "api/v1/appfile/Appupload", (current, total, done) -> showUploadProgress(current, total, done));
        }
    }

    /**
     * 展示进度
     */
    private void showUploadProgress(long current, long total, boolean done) {
        // Percent done from bytes: 512 of 2048 gives 25.
        int progress = (int) (current * 100.0f / total);
        if (done) {
            viewRef.get().uploadDialog.dismiss();
            // Resetting the message after dismissal keeps the next upload's dialog from opening
            // with an old percentage.
            viewRef.get().uploadDialog.setMessage("上传图片中...");
        } else {
            viewRef.get().uploadDialog.setMessage("上传图片中" + progress + "%...");
        }
    }
}
