/*
 * Handles picking and uploading an image: requestStoragePermissionAndPick opens the picker once
 * storage read and write access are held, and uploadImage checks the file size, compressing large
 * files and feeding the result back into itself. Upload progress is written to the host's
 * uploadDialog, which is shown before the request and dismissed when the upload reports done.
 */
package com.test;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.OrderDetailsActivity;

import java.io.File;

public class OrderDetailsPresenter extends BasePresenter2<OrderDetailsActivity> {

    public OrderDetailsPresenter(OrderDetailsActivity activity) {
        super(activity);
    }

    public void requestStoragePermissionAndPick() {
        // Runtime permission checks apply from API 23; on older versions the picker opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasRead = ContextCompat.checkSelfPermission(MyApplication.instance,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasWrite = ContextCompat.checkSelfPermission(MyApplication.instance,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (hasRead && hasWrite) {
                ((ImageUploadCallback) ref.get().model).openImagePicker();
            } else {
                // Both permissions are requested together with code 100; the answer arrives
                // through the activity's permission-result callback, not here.
                ref.get().requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 100);
            }
        } else {
            ((ImageUploadCallback) ref.get().model).openImagePicker();
        }
    }

    /**
     *  图片上传逻辑
     *
     */
    public void uploadImage(String filePath) {
        //大于20M，提示用户
        double size = FileUtils.getFileSize(filePath, 3);
        // The 20 and 2 limits are in MB per the messages: a 25 MB file is refused, a 5 MB file is
        // compressed first, and a 1 MB file is uploaded as is.
        if (size > 20) {
            ToastUtil.showToastForDuration(MyApplication.instance, "上传图片不能大于20MB", 1000);
            return;
        }
        //大于2M，执行压缩
        else if (size > 2) {
            ImageCompressor.get(MyApplication.instance).load(new File(filePath)).setGear(3).setCompressListener(
                    new CompressListener() {
                        @Override
                        public void onError(Throwable e) {
                            //压缩失败的时候
                            ToastUtil.showToastForDuration(MyApplication.instance, "图片压缩失败，请重试", 1000);
                        }

                        // The compressed file runs through the same size checks, so a result still
                        // above 2 is compressed again.
                        @Override
                        public void onSuccess(File compressFile) {
                            //成功后 回调
                            uploadImage(compressFile.getPath());
                        }

                        @Override
                        public void onStart() {
                            //开始压缩
                        }
                    }).launch();

        } else {//不超过2M，直接上传

            ref.get().uploadDialog.show();
            uploadFile(filePath, "api/v1/appfile/Appupload", (bytesWritten, contentLength, done) -> {
                showUploadProgress(bytesWritten, contentLength, done);
            });
        }
    }

    /**
     * 显示上传进度
     */
    private void showUploadProgress(long bytesWritten, long contentLength, boolean done) {
        //计算上传百分比
        int progress = (int) (bytesWritten * 100.0F / contentLength);
        // progress is a whole percent: 512 of 2048 bytes gives 25, shown as 上传图片中25%...; on done
        // the text goes back to the base message for the next upload.
        if (done) {

            //上传完成
            ref.get().uploadDialog.dismiss();
            ref.get().uploadDialog.setMessage("上传图片中...");
        } else {
            ref.get().uploadDialog.setMessage("上传图片中" + progress + "%...");
        }
    }
}
