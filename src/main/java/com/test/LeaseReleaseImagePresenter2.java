/*
 * Handles picking and uploading an image for LeaseReleaseImage. checkPermissionAndPick makes sure
 * both storage permissions are held before the activity's model picks an image; compressAndUpload
 * refuses files above 20 MB, recompresses files above 2 MB, and uploads the rest while
 * showUploadProgress writes the percentage into the activity's loading dialog.
 */
package com.test;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.LeaseReleaseImage;

import java.io.File;

public class LeaseReleaseImagePresenter2 extends BasePresenter2<LeaseReleaseImage> {

    public LeaseReleaseImagePresenter2(LeaseReleaseImage leaseReleaseImage) {
        super(leaseReleaseImage);
    }


    // 辅助方法：检查权限并执行操作
    public void checkPermissionAndPick() {
        // Android 6.0+需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查读存储权限
            boolean hasReadPermission = ContextCompat.checkSelfPermission(
                    MyApplication.instance,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED;

            // 检查写存储权限
            boolean hasWritePermission = ContextCompat.checkSelfPermission(
                    MyApplication.instance,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED;

            // 如果有任一权限未授予，需要申请
            if (!hasReadPermission || !hasWritePermission) {
                // Both permissions are requested even when only one is missing; the grant result
                // goes to the activity under request code 100, and this path does not call
                // pickImage.
                activityRef.get().requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 100); // 100为权限请求码
            } else {
                // 已有权限，直接执行操作
                ((LeaseReleaseImagePresenter) activityRef.get().model).pickImage();
            }
        } else {
            // Android 6.0以下版本无需动态申请权限
            ((LeaseReleaseImagePresenter) activityRef.get().model).pickImage();
        }
    }
    public void compressAndUpload(String filePath) {
        filePath.lastIndexOf(".");
        // 校验图片大小，超过2MB压缩
        //1MB = 1024KB = 1048576B
        double vFileSize = FileUtils.getFileSizeMb(filePath, 3);
        // Files over 20 MB are refused with a toast and nothing is uploaded.
        if (vFileSize > 20) {
            // 图片大于20MB，提示更换图片
            ToastUtil.showToastForDuration(MyApplication.instance, "上传图片不能大于20MB", 1000);

        } else {
            if (vFileSize > 2) {
                // 压缩图片
                ImageCompressor.with(MyApplication.instance)
                        .load(new File(filePath))
                        .setQuality(3)
                        .setCompressListener(new CompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // The compressed file goes through the size checks again, so a 5
                                // MB file compressed to 1.5 MB is uploaded, while one still above
                                // 2 MB is compressed once more.
                                compressAndUpload(file.getPath());
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToastForDuration(MyApplication.instance, "图片压缩失败", 1000);
                            }
                        }).compress();
            } else {
                // 直接上传
                activityRef.get().loadingDialog.show();
                uploadFile(filePath, "api/v1/appfile/Appupload", this::showUploadProgress);
            }
        }
    }

    /**
     * 上传进度回调
     */
    private void showUploadProgress(long bytesWritten, long total, boolean done) {
        // Percent of bytes sent, truncated: 512 of 2048 bytes gives 25. A total of 0 makes the
        // float division NaN or infinite, which the int cast turns into 0 or Integer.MAX_VALUE.
        int progress = (int) (bytesWritten * 100.0F / total);

        if (done) {
            activityRef.get().loadingDialog.dismiss();
            // The message is reset after dismissing so the next upload starts without a stale
            // percentage.
            activityRef.get().loadingDialog.setMessage("上传图片中...");
        } else {
            activityRef.get().loadingDialog.setMessage("上传图片中" + progress + "%...");
        }
    }
}
