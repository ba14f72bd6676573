/*
 * Uploads an image chosen on the screen: the extension is checked first, then the size, with large
 * files compressed and fed back through the same checks. A file that passes shows the activity's
 * uploadDialog and goes to uploadFile, whose progress callbacks update that dialog through
 * onUploadProgress.
 */
package com.test;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.HelpSellCarActivity;

import java.io.File;

/**
 * ==========================================================================================
 * V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V   V
 *
 *         描    述：帮卖页面数据处理类
 *
 * ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^   ^
 * ==========================================================================================
 */

public class HelpSellCarPresenter extends BasePresenter2<HelpSellCarActivity> {

    public HelpSellCarPresenter(HelpSellCarActivity view) {
        super(view);
    }

    /**
     * 上传图片
     */
    public void uploadImage(String imagePath) {

        // 获取原图片的名字和后缀
        int lastPoint = imagePath.lastIndexOf(".");
        // Takes everything from the last dot, e.g. "/x/car.webp" gives ".webp" and a path with no
        // dot gives ""; equals is case-sensitive, so ".WEBP" passes.
        String imageType = lastPoint < 0 ? "" : imagePath.substring(lastPoint, imagePath.length());
        if (imageType.equals(".webp")) {
            ToastUtil.showToastForDuration(MyApplication.instance, "请上传jpg或png格式的图片", 1000);
            return;
        }

        // 判断文件大小
        double size = FileUtils.getFileSize(imagePath, 3);
        // Over 20 is refused outright; between 2 and 20 the file is compressed first.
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
                            // Re-enters uploadImage, so the compressed file is checked for
                            // extension and size again and may be compressed once more.
                            HelpSellCarPresenter.this.uploadImage(file.getPath());
                        }

                        @Override
                        public void onError(Throwable t) {
                            ToastUtil.showToastForDuration(MyApplication.instance, "图片压缩失败，请重试", 1000);
                        }

                        @Override
                        public void onStart() {

                        }
                    }).launch();
            return;
        }

        viewRef.get().uploadDialog.show();
        uploadFile(imagePath, "api/v1/appfile/Appupload", (bytesWritten, contentLength, done) -> onUploadProgress(bytesWritten, contentLength, done));
    }

    /**
     * 上传图片回调
     */
    private void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
        // Example: 300 of 1200 bytes gives 25; a contentLength of 0 makes the float result NaN or
        // infinite before the cast.
        int progress = (int) (bytesWritten * 100.0F / contentLength);
        if (done) {
            viewRef.get().uploadDialog.dismiss();
            // Reset after dismissing so the next upload starts without the last percentage.
            viewRef.get().uploadDialog.setMessage("上传图片中...");
        } else {
            viewRef.get().uploadDialog.setMessage("上传图片中" + progress + "%...");
        }
    }

}
