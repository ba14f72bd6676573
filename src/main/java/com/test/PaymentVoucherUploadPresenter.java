/*
 * Handles image upload for the payment voucher screen. openImagePicker checks storage permissions
 * first and then hands off to the view's model. uploadImage enforces a size limit, compresses
 * large files and calls itself again with the result, then starts the upload. updateProgress
 * reports progress through the view's uploadDialog.
 */
package com.test;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.Paymentvoucher;

import java.io.File;

public class PaymentVoucherUploadPresenter extends BasePresenter2<Paymentvoucher> {

    public PaymentVoucherUploadPresenter(Paymentvoucher paymentvoucher) {
        super(paymentvoucher);
    }

    public void openImagePicker() {
        // From API 23, storage permissions are granted at runtime; older versions skip the check
        // and open the picker directly.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean readPermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            boolean writePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            if (!readPermission || !writePermission) {
                // Asks for both permissions with request code 100 if either is missing. The picker
                // is not opened in this call.
                viewRef.get().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                ((PaymentVoucherPresenter) viewRef.get().model).openImagePicker();
            }
        } else {
            ((PaymentVoucherPresenter) viewRef.get().model).openImagePicker();
        }
    }

    public void uploadImage(String path) {
        double length = FileUtils.getFileSizeMb(path, 3);
        // Sizes are in megabytes. Anything over 20 is rejected with a toast before any work is
        // done.
        if (length > 20) {
            ToastUtil.showToastForDuration(MyApplication.instance, "上传图片不能大于20MB", 1000);
            return;
        }
        if (length > 2) {
            ImageCompressor.with(MyApplication.instance)
                    .load(new File(path))
                    .setQuality(3)
                    .setCompressListener(new CompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File compressFile) {
                            // The compressed file goes through the same checks again, so it is
                            // uploaded only once it is 2 MB or less. For example, 8 MB compressed
                            // to 1.5 MB is then uploaded.
                            uploadImage(compressFile.getPath());
                        }

                        @Override
                        public void onError(Throwable error) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "图片压缩失败", 1000);
                        }
                    })
                    .launch();
        } else {
            viewRef.get().uploadDialog.show();
            updateProgressRequest(path, "api/v1/appfile/Appupload", (current, total, done) -> updateProgress(current, total, done));
        }
    }

    private void updateProgress(long current, long total, boolean done) {
        // Percentage from float division: 512 of 2048 gives 25. If total is 0, the result is NaN
        // or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        int progress = (int) (current * 100F / total);

        if (done) {
            viewRef.get().uploadDialog.dismiss();
            // Restores the base message after dismissing, so the next upload does not first show a
            // stale percentage.
            viewRef.get().uploadDialog.setMessage("上传图片中...");
        } else {
            viewRef.get().uploadDialog.setMessage("上传图片中" + progress + "%...");
        }
    }
}
