/*
 * Picks and uploads an avatar image for the settings activity. openImagePicker checks storage
 * permissions before handing off to the activity's model. uploadImage checks the file size,
 * compresses large files and re-enters itself with the result. It then shows the activity's upload
 * dialog and starts the inherited uploadFile, whose progress callbacks update that dialog through
 * showUploadProgress.
 */
package com.test;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.SettingActivity;

import java.io.File;

public class SettingAvatarPresenter extends BasePresenter2<SettingActivity> {

    public SettingAvatarPresenter(SettingActivity activity) {
        super(activity);
    }

    public void openImagePicker() {
        // Runtime permission checks exist only from API 23. Below that, the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasReadPermission = ContextCompat.checkSelfPermission(MyApplication.instance, permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasWritePermission = ContextCompat.checkSelfPermission(MyApplication.instance, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            // Both read and write must be granted. If either is missing, both are requested with
            // request code 100, and the picker is not opened here.
            if (hasReadPermission && hasWritePermission) {
                ((SettingCallback) activityRef.get().model).openImagePicker();
            } else {
                activityRef.get().requestPermissions(new String[]{permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        } else {
            ((SettingCallback) activityRef.get().model).openImagePicker();
        }
    }

    public void uploadImage(String filePath) {
        // Files over 20 MB are refused. Files over 2 MB are compressed and the result is passed
        // back into this method, so compression repeats until the file is 2 MB or less. A
        // compression error ends the upload with a toast.
        double sizeMb = FileUtils.getFileSizeMb(filePath, 3);
        if (sizeMb > 20) {
            ToastUtil.showToastForDuration(MyApplication.instance, "上传图片不能大于20MB", 1000);
            return;
        }
        if (sizeMb > 2) {
            ImageCompressor.with(MyApplication.instance).load(new File(filePath))
                    .setQuality(3)
                    .setCompressListener(new CompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadImage(file.getPath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "图片压缩失败", 1000);
                        }
                    })
                    .compress();
            return;
        }
        // The dialog is shown before the upload starts, so the progress callback always has a
        // visible dialog to update.
        activityRef.get().uploadDialog.show();
        String url = "api/v1/appfile/Appupload";
        uploadFile(filePath, url, (current, total, done) -> showUploadProgress(current, total, done));
    }

    private void showUploadProgress(long current, long total, boolean done) {
        // Percentage is computed in float and truncated: 512 of 2048 bytes gives 25. If total is
        // 0, the float division yields infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        int progress = (int) (current * 100f / total);
        if (done) {
            activityRef.get().uploadDialog.dismiss();
            // Restores the plain message after dismissing, so the next upload does not open
            // showing the last percentage.
            activityRef.get().uploadDialog.setMessage("上传图片中...");
        }else{
            activityRef.get().uploadDialog.setMessage("上传图片中" + progress + "%...");
        }
    }
}
