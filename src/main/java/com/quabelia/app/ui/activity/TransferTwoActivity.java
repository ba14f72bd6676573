/*
 * Runs the second step of the transfer flow, where the user uploads a contract photo and confirms.
 * Tapping the picture requests read and write storage permissions under code 100. Once both are
 * granted, the model opens the image picker, and a successful pick under code 300 is resolved to a
 * path and uploaded by the presenter. Confirming needs model.imageUrl, sends it as "thum" to
 * api/v1/asset/contract, and first calls model.onStart and shows a non-cancelable submit dialog.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ImageUploadCallback2;
import com.test.LoadingDialog;
import com.test.TransferTwoPresenter;
import com.test.UriPathUtils;

import java.util.HashMap;

public class TransferTwoActivity extends BaseActivity<TransferTwoPresenter, ImageUploadCallback2> implements View.OnClickListener {

    public ImageView backButton;
    public ImageView contractPictureView;
    public LinearLayout contentLayout;
    public Button confirmButton;

    /**
     * uploadDialog keeps the default cancel settings, while submitDialog is locked so the user
     * cannot dismiss it during submission.
     */
    public LoadingDialog uploadDialog;
    public LoadingDialog submitDialog;

    @Override
    protected TransferTwoPresenter makePresenter() {
        return new TransferTwoPresenter(this);
    }

    @Override
    protected ImageUploadCallback2 newModel() {
        return new ImageUploadCallback2(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_for_transfer_two;
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.left_back);
        contractPictureView = (ImageView) findViewById(R.id.upload_picture);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        confirmButton = (Button) findViewById(R.id.bt_confirm);

        fixTitlePadding(findViewById(R.id.rl_title));

        uploadDialog = new LoadingDialog(this);
        uploadDialog.setMessage("上传图片中...");
        submitDialog = new LoadingDialog(this);
        submitDialog.setMessage("提交中...");
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        contractPictureView.setOnClickListener(this);
        // contentLayout is registered as a click target, but onClick has no case for its id, so
        // taps on it fall through the switch with no effect.
        contentLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.upload_picture:
                // Both storage permissions are requested together under code 100, the same code
                // onRequestPermissionsResult checks before opening the picker.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                break;
            case R.id.bt_confirm:
                // Confirmation is refused until an image URL is present in the model, and the
                // break skips the dialog and the request.
                if (model.imageUrl == null) {
                    Toast.makeText(MyApplication.appContext, "请上传合同照片", Toast.LENGTH_LONG).show();
                    break;
                }
                submitDialog.show();

                HashMap<String, String> param = new HashMap<>();
                // The contract image URL is sent under the key "thum", the same key the other
                // transfer steps use for their photos.
                param.put("thum", model.imageUrl);
                model.onStart();
                presenter.submit(param, "api/v1/asset/contract");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result arrays are not read; the current grant state of both permissions decides, so
        // a partial grant still leads to the toast.
        boolean readGranted = ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writeGranted = ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 100) {
            if (readGranted && writeGranted) {
                model.openImagePicker();
            } else {
                //用户不同意，向用户展示该权限作用
                Toast.makeText(MyApplication.appContext, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 300 has to match the request code the model uses when it launches the picker, or
        // the chosen image is dropped silently.
        if (resultCode == RESULT_OK && requestCode == 300) {
            if (data != null) {
                Uri mImageCaptureUri = data.getData();
                String filePath = UriPathUtils.getPath(MyApplication.appContext, mImageCaptureUri);
                // The path string from UriPathUtils goes straight to presenter.uploadImage with no
                // null check at this level.
                presenter.uploadImage(filePath);
            } else {
                Toast.makeText(MyApplication.appContext, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
