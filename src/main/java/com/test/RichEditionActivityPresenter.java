/*
 * Backs a rich-text editing screen. It rebuilds editor content from HTML, checks storage and
 * camera permissions before opening the image picker, and uploads picked images. insertRichContent
 * walks the HTML in order, sending text to editor.insertText and image sources to
 * editor.insertImage. uploadImage rejects, compresses or uploads a file by its size, and
 * compression feeds back into uploadImage. Upload progress ends in onUploadProgress, which counts
 * finished files against selectedUris and updates the progress dialog.
 */
package com.test;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.RichEditionActivity;

import java.io.File;

public class RichEditionActivityPresenter extends BasePresenter2<RichEditionActivity> {

    public RichEditionActivityPresenter(RichEditionActivity mRichEditionActivity) {
        super(mRichEditionActivity);
    }

    public void insertRichContent(String html) {
        //按图片标签拆分，图片部分插入图片，其余部分按<br>拆分后插入文本
        String[] lines = html.split(" width=\"100%\" height=\"auto\">");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.contains("<img src=\"") && line.contains("\" alt=\"dachshund\"")) {
                String[] images = line.split("<img src=\"");
                for (String image : images) {
                    if (image.contains("\" alt=\"dachshund\"")) {
                        image = image.replace("\" alt=\"dachshund\"", "");
                        activityRef.get().editor.insertImage(image, "dachshund");
                    } else {
                        String[] textLines = image.split("<br>");
                        for (int j = 0; j < textLines.length; j++) {
                            String text = textLines[j];
                            // Only the first text piece of the first segment is inserted with
                            // false; every later piece passes true.
                            if (i == 0 & j == 0) {
                                activityRef.get().editor.insertText(text, false);
                            } else {
                                activityRef.get().editor.insertText(text, true);
                            }
                        }
                    }
                }
            } else {
                //文本Text
                String[] textLines = line.split("<br>");
                for (int j = 0; j < textLines.length; j++) {
                    String text = textLines[j];
                    if (i == 0 & j == 0) {
                        activityRef.get().editor.insertText(text, false);
                    } else {
                        activityRef.get().editor.insertText(text, true);
                    }
                }
            }
        }
    }

    // 检查存储和相机权限
    public void checkStoragePermission() {
        // From API 23 these permissions are checked at runtime, so all three must be granted
        // before the picker opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasReadPermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasWritePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasCameraPermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

            // If any one is missing, all three are requested together with request code 100.
            if (hasReadPermission && hasWritePermission && hasCameraPermission) {
                // 如果已经有权限，直接选择图片
                activityRef.get().openImagePicker();
            } else {
                // 请求所需权限
                activityRef.get().requestPermissions(new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        100);
            }
        } else {
            activityRef.get().openImagePicker();
        }
    }

    public void uploadImage(String imagePath) {
        double size = FileUtils.getFileSizeMb(imagePath, 3);

        // Above 20 is rejected, above 2 is compressed first, 2 or less uploads directly; e.g. 5.4
        // goes to compression.
        if (size > 20) {
            ToastUtil.showToastForDuration(MyApplication.instance, "上传图片不能大于20MB", 1000);
            return;
        } else if (size > 2) {
            // 图为大于2MB，进行压缩
            ImageCompressor.with(MyApplication.instance).load(new File(imagePath)).setQuality(3).setListener(new CompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File compressedFile) {
                    // The compressed file re-enters uploadImage, so a result still above 2 is
                    // compressed again, and the path uploaded is the compressed one.
                    uploadImage(compressedFile.getPath());
                }

                // A failed compression ends here with no upload; the user is shown a message.
                @Override
                public void onError(Throwable e) {
                    ToastUtil.showToastForDuration(MyApplication.instance, "图片压缩失败", 1000);
                }
            }).compress();
        } else {
            uploadFile(imagePath, "api/v1/appfile/Appupload", (bytesWritten, totalBytes, done) -> {
                onUploadProgress(imagePath, bytesWritten, totalBytes, done);
            });
        }
    }

    private void onUploadProgress(String imagePath, long bytesWritten, long totalBytes, boolean done) {
        // Truncating percentage: 512 of 2048 bytes gives 25.
        int progress = (int) ((bytesWritten * 100f) / totalBytes);
        if (done) {
            File file = new File(imagePath);
            // The finished file is flagged true under its path before the count grows.
            activityRef.get().imageHolder.fileFlags.put(file, true);
            activityRef.get().imageHolder.count++;

            // 当所有图片都上传完毕时
            if (activityRef.get().imageHolder.count >= activityRef.get().selectedUris.size()) {
                for (File f : activityRef.get().imageHolder.fileFlags.keySet()) {
                    if (!activityRef.get().imageHolder.fileFlags.get(f)) {
                        activityRef.get().selectedPaths.add(f.getAbsolutePath());
                    }
                }
            }
            // Dismissed after each finished file, with the text reset to 0% for the next upload.
            activityRef.get().progressDialog.dismiss();
            activityRef.get().progressDialog.setMessage("上传图片中0%");
        } else {
            activityRef.get().progressDialog.setMessage("上传图片中" + progress + "%...");
        }
    }
}
