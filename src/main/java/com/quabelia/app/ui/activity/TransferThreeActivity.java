/*
 * Runs the third step of the transfer flow, where the user picks a payment-voucher photo and
 * submits its uploaded URL. Tapping the picture asks the presenter to start an image pick with
 * permission handling. A permission result with code 100 opens the model's picker, and a pick
 * result with code 300 turns the returned Uri into a file path for presenter.uploadImage.
 * Submission sends model.ossUrl as "thum" to api/v1/asset/financial_audit and is refused while
 * ossUrl is still null.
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
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.LoadingDialog;
import com.test.TransferThreeCallback;
import com.test.TransferThreePresenter;
import com.test.UriPathUtils;

import java.util.HashMap;

public class TransferThreeActivity extends BaseActivity<TransferThreePresenter, TransferThreeCallback> implements View.OnClickListener {

    public ImageView backButton;
    public ImageView pictureView;
    public Button submitButton;

    /**
     * Two dialogs are kept apart so that the upload one keeps its default cancel behaviour while
     * the submit one cannot be dismissed by the user.
     */
    public LoadingDialog uploadDialog;
    public LoadingDialog submitDialog;

    @Override
    protected TransferThreePresenter makePresenter() {
        return new TransferThreePresenter(this);
    }

    @Override
    protected TransferThreeCallback newModel() {
        return new TransferThreeCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_for_transfer_three;
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.left_back);

        fixTitlePadding(findViewById(R.id.rl_title));
        pictureView = (ImageView) findViewById(R.id.real_picture);
        submitButton = (Button) findViewById(R.id.button);

        uploadDialog = new LoadingDialog(this);
        uploadDialog.setMessage("上传图片中...");
        submitDialog = new LoadingDialog(this);
        submitDialog.setMessage("提交中...");
        // Blocking cancellation keeps the submit dialog on screen for the whole financial_audit
        // request.
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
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
            case R.id.real_picture:
                pictureView.toString();
                presenter.pickImageWithPermission();
                break;
            case R.id.button:
                // The null check is the only gate on submission, and the break leaves the switch
                // before any dialog is shown or request built.
                if (model.ossUrl == null) {
                    Toast.makeText(MyApplication.appContext, "请上传付款凭证照片", Toast.LENGTH_LONG).show();
                    break;
                }
                // The dialog is shown before the request is issued, so it covers the whole call to
                // presenter.submit.
                submitDialog.show();

                HashMap<String, String> param = new HashMap<>();


                // The uploaded voucher URL travels under the key "thum".
                param.put("thum", model.ossUrl);
                model.showDialog();
                presenter.submit(param, "api/v1/asset/financial_audit");

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission state is read again through ContextCompat instead of from grantResults, so
        // both read and write storage must be granted at callback time.
        boolean readGranted = ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writeGranted = ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Only request code 100 is handled here; results for any other code are ignored.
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
        // Only a successful result for request code 300 is handled; a cancelled pick or another
        // code does nothing.
        if (resultCode == RESULT_OK && requestCode == 300) {
            if (data != null) {
                Uri mImageCaptureUri = data.getData();
                // The Uri from the picker is resolved by UriPathUtils.getPath, and the resulting
                // string is what gets uploaded.
                String filePath = UriPathUtils.getPath(MyApplication.appContext, mImageCaptureUri);
                presenter.uploadImage(filePath);
            } else {
                // A RESULT_OK with null data is treated as an unusable image, and the user is
                // asked to choose again.
                Toast.makeText(MyApplication.appContext, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
