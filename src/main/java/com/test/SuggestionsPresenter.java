/*
 * Handles picture upload for the suggestions activity. requestStoragePermission either opens the
 * picker through the activity's model, cast to SuggestionsCallback, or asks the user for read and
 * write storage permission. uploadImage rejects images over 20 MB, compresses ones over 2 MB and
 * calls itself again with the result, and otherwise shows the activity's upload dialog and calls
 * uploadFile, whose progress reaches the dialog through showUploadProgress.
 */
package com.test;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.SuggestionsActivity;

import java.io.File;

public class SuggestionsPresenter extends BasePresenter2<SuggestionsActivity> {

    public SuggestionsPresenter(SuggestionsActivity view) {
        super(view);
    }
    
    /**
     * 请求存储权限（使用 checkSelfPermission）
     */
    public void requestStoragePermission() {
        // Runtime permission checks apply from API 23 (M); below that the picker opens without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasReadPermission = ContextCompat.checkSelfPermission(
                MyApplication.instance, 
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED;
            
            boolean hasWritePermission = ContextCompat.checkSelfPermission(
                MyApplication.instance, 
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED;
            
            // With both permissions granted the picker opens at once; otherwise both are requested
            // with code 100, and the activity's permission callback receives the result.
            if (hasReadPermission && hasWritePermission) {
                // 已有权限，直接打开图片选择器
                SuggestionsCallback callback = (SuggestionsCallback) viewRef.get().model;
                callback.openImagePicker();
            } else {
                // 需要申请权限
                viewRef.get().requestPermissions(
                    new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    100
                );
            }
        } else {
            // Android 6.0 以下，直接打开图片选择器
            SuggestionsCallback callback = (SuggestionsCallback) viewRef.get().model;
            callback.openImagePicker();
        }
    }
    
    /**
     * 上传图片（大于2MB时先压缩）
     * @param imagePath 图片路径
     */
    public void uploadImage(String imagePath) {
        // 检查文件大小
        double sizeMB = FileUtils.getFileSize(imagePath, 3);
        // Sizes are compared in megabytes: 25 is rejected with a toast, 5 is compressed, 1.5 is
        // uploaded directly.
        if (sizeMB > 20) {
            ToastUtil.showToastForDuration(MyApplication.instance, "上传图片不能大于20MB", 1000);
            return;
        }
        
        if (sizeMB > 2) {
            ImageCompressor.from(MyApplication.instance)
                .load(new File(imagePath))
                .setMode(3)
                .setListener(new CompressListener() {
                    @Override
                    public void onSuccess(File compressdFile) {
                        // The compressed file goes back through the size checks, so a result still
                        // above 2 MB is compressed again and one above 20 MB is rejected.
                        uploadImage(compressdFile.getPath());
                    }
                    
                    @Override
                    public void onStart() {
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown; the upload dialog is never opened.
                        ToastUtil.showToastForDuration(MyApplication.instance, "图片压缩失败", 1000);
                    }
                })
                .start();
        } else {
            // 直接上传
            viewRef.get().uploadDialog.show();
            // The path is sent to api/v1/appfile/Appupload, and each progress report goes to
            // showUploadProgress.
            uploadFile(imagePath, "api/v1/appfile/Appupload",
                this::showUploadProgress);
        }
    }
    
    /**
     * 显示上传进度
     */
    private void showUploadProgress(long current, long total, boolean isDone) {
        // Float division gives the percentage: 512 of 2048 bytes yields 25, shown as
        // "上传图片中25%...".
        int progress = (int) (current * 100.0F / total);
        if (isDone) {
            viewRef.get().uploadDialog.dismiss();
            // Resetting the message after dismissing means the next upload starts without a stale
            // percentage.
            viewRef.get().uploadDialog.setMessage("上传图片中...");
        } else {
            viewRef.get().uploadDialog.setMessage("上传图片中" + progress + "%...");
        }
    }
}
