/*
 * choosePicture opens the model's picker at once when storage access is already granted. Otherwise
 * it only requests both storage permissions with code 100, and nothing here opens the picker after
 * the grant. uploadImage refuses files measuring over 20, compresses those over 2 and feeds the
 * result back into itself, and uploads the rest, with showUploadProgress updating and finally
 * dismissing uploadDialog.
 */
package com.test;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.UpgradeMerchanrTwo;

import java.io.File;

/**
 * Presenter of UpgradeMerchanrTwo: picks the shop picture (asking for storage permissions first) and uploads it.
 */
public class UpgradeMerchantTwoPresenter extends BasePresenter2<UpgradeMerchanrTwo> {
    public UpgradeMerchantTwoPresenter(UpgradeMerchanrTwo activity) {
        super(activity);
    }

    public void choosePicture() {
        // Runtime checks apply only from Android 6.0 (M); earlier versions grant these permissions
        // at install, so the else branch opens the picker directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasReadPermission = ContextCompat.checkSelfPermission(MyApplication.instance,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasWritePermission = ContextCompat.checkSelfPermission(MyApplication.instance,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (hasReadPermission && hasWritePermission) {
                viewRef.get().model.openImagePicker();
                return;
            } else {
                viewRef.get().requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        } else {
            viewRef.get().model.openImagePicker();
        }
    }

    public void uploadImage(String path) {
        final double fileSize = FileUtils.getFileSize(path,3);
        if(fileSize>20) {
            ToastUtil.showToastForDuration(MyApplication.instance, "上传图片不能大于20MB", 1000);
            return;
        }
        // A compressed file re-enters uploadImage and is measured again. One measuring 5 that
        // shrinks to 1.5 is uploaded, while one still above 2 is compressed once more.
        if(fileSize>2){
            File file = new File(path);
            ImageCompressor.get(MyApplication.instance)
                    .load(file)
                    .setLevel(3)
                    .setCompressListener(new CompressListener() {
                        @Override public void onSuccess(File file) {
                            uploadImage(file.getPath());
                        }
                        @Override public void onStart() {
                        }
                        @Override public void onError(Throwable throwable) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "图片压缩失败", 1000);
                        }
                    })
                    .launch();
        }else{
            viewRef.get().uploadDialog.show();
            // Progress reports go to showUploadProgress, which also dismisses the dialog shown
            // just before.
            upload(path,"api/v1/appfile/Appupload",this::showUploadProgress);
        }
    }




    private void showUploadProgress(long currentSize, long totalSize, boolean over) {
        // For 512 of 2048 bytes this gives 512 * 100 / 2048 = 25, shown as 25%.
        int percent = (int) (currentSize * 100f / totalSize);
        if (over) {
            viewRef.get().uploadDialog.dismiss();
            // Resetting the text after dismissal keeps the next upload from opening with the last
            // percentage.
            viewRef.get().uploadDialog.setLoadingText("上传图片中...");
        } else
            viewRef.get().uploadDialog.setLoadingText("上传图片中" + percent+ "%...");
    }
}
