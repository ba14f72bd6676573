package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.TransferTwoActivity;

import java.io.File;

/**
 * Uploads an image picked in the transfer-two activity. Files over 20 are rejected with a toast.
 * Files over 2 are compressed and checked again. Smaller files go to the upload endpoint while the
 * activity's upload dialog shows the progress.
 */
public class TransferTwoPresenter extends BasePresenter2<TransferTwoActivity> {
    public TransferTwoPresenter(TransferTwoActivity transferTwoActivity) {
        super(transferTwoActivity);
    }

    public void uploadImage(String path) {
        // The size unit comes from FileUtils; the toast gives the 20 limit in MB.
        double size = FileUtils.getFileSize(path, 3);
        if (size > 20) {
            ToastUtil.showToastForDuration(MyApplication.instance, "上传图片不能大于20MB", 1000);
        } else if (size > 2) {
            // On success, uploadImage runs again on the compressed file, so the size checks repeat
            // until the file is small enough or compression fails.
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
                    ToastUtil.showToastForDuration(MyApplication.instance, "图片压缩失败", 1000);
                }
            }).launch();
        } else {
            // The dialog must be showing before uploading, because the progress callback updates
            // it and then dismisses it.
            viewRef.get().uploadDialog.show();
            uploadFile(path, "api/v1/appfile/Appupload", (long uploadedBytes, long totalBytes, boolean done) -> { showUploadProgress(uploadedBytes, totalBytes, done); });
        }
    }

    /**
     * 显示文件上传进度
     */
    private void showUploadProgress(long uploadedBytes, long totalBytes, boolean done) {
        // Example: 300 of 1200 bytes shows 25%. totalBytes of 0 makes the float division infinite
        // or NaN, cast to Integer.MAX_VALUE or 0.
        final int progress = (int) (uploadedBytes * 100.0F / totalBytes);
        if(done) {
            viewRef.get().uploadDialog.dismiss();
            // Resetting the text after dismissal means a reused dialog starts with no stale
            // percentage.
            viewRef.get().uploadDialog.setMessage("上传图片中...");
        } else {
            viewRef.get().uploadDialog.setMessage("上传图片中" + progress + "%...");
        }
    }


}
