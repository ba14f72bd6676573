/*
 * Lets the user attach a payment voucher picture to an existing record and submit it. initView
 * reads the record id, a type marker and any existing picture URL from the intent, and puts that
 * URL into the model's imageUrl so an earlier picture already counts. Tapping the picture calls
 * the presenter's pickImage. After storage permission (request 100) the model opens the picker,
 * and the chosen image (request 300) is turned into a path and handed to the presenter to upload.
 * Submit needs a non-empty model imageUrl and then posts it with the id to one of two endpoints.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.AuthPaymentPresenter;
import com.test.AuthPaymentPresenter2;
import com.test.ImageLoader;
import com.test.LoadingDialog;
import com.test.ToastUtil;
import com.test.UriPathUtils;

import java.util.HashMap;

/**
 * 提交付款凭证
 */
public class AuthPaymentActivity extends BaseActivity implements View.OnClickListener {
    //返回
    public ImageView backImage;
    //付款凭证图片
    public ImageView pictureImage;
    //提交按钮
    public Button submitButton;
    //上传图片的dialog
    public LoadingDialog uploadDialog;
    /**
     * Unlike uploadDialog, this one is made uncancelable and ignores outside touches, so it stays
     * up while a submit runs.
     */
    public LoadingDialog submitDialog;

    public String paymentPicture; //付款凭证图片
    /**
     * Record id from the "id" extra, sent as id with either submit request.
     */
    public String paymentId;
    /**
     * The "0" default is overwritten in initView by the "a" extra, which is null when that extra
     * is absent. Null selects api/v1/auth/payment, and any non-null value selects
     * api/v1/auth/authpaymentvoucher.
     */
    public String paymentType = "0";

    @Override
    public int getLayoutId() {
        return R.layout.apply_for_authentication_three;
    }

    @Override
    public void loadData() {

    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected AuthPaymentPresenter makePresenter() {
        return new AuthPaymentPresenter(this);
    }

    protected AuthPaymentPresenter2 newModel() {
        return new AuthPaymentPresenter2(this);
    }

    @Override
    public void initView() {
        backImage = (ImageView) findViewById(R.id.register_imageback);
        View main = findViewById(R.id.real_linearlayout1);
        fixTitlePadding(main);

        pictureImage = (ImageView) findViewById(R.id.real_picture);
        submitButton = (Button) findViewById(R.id.button);

        uploadDialog = new LoadingDialog(this);
        uploadDialog.setMessage("上传图片中...");

        submitDialog = new LoadingDialog(this);
        submitDialog.setMessage("提交中...");
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);

        Intent intent = getIntent();
        paymentId = intent.getStringExtra("id");
        // An exception in any step here is caught and printed, and the steps after it are left
        // undone; the screen still opens, without a preview.
        try {
            paymentType = intent.getStringExtra("a");
            paymentPicture = intent.getStringExtra("authpayment");
            ((AuthPaymentPresenter2) model).imageUrl = paymentPicture;
            ImageLoader.with(this).load(paymentPicture).into(pictureImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        pictureImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.register_imageback:
                //返回
                finish();
                break;
            case R.id.real_picture:
                //上传图片
                pictureImage.toString();
                ((AuthPaymentPresenter) presenter).pickImage();
                break;
            case R.id.button:
                //提交
                if (((AuthPaymentPresenter2) model).imageUrl == null || (((AuthPaymentPresenter2) model).imageUrl.equals(""))) {
                    ToastUtil.showToastForDuration(AuthPaymentActivity.this, "请上传付款凭证照片", 1000);
                    return;
                }
                // Both branches show the submit dialog first and send the same thums and id keys;
                // only the endpoint differs.
                if (paymentType == null) {
                    submitDialog.show();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("thums", ((AuthPaymentPresenter2) model).imageUrl);
                    params.put("id", paymentId);
                    ((AuthPaymentPresenter) presenter).request(params, "api/v1/auth/payment");
                } else {
                    submitDialog.show();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("thums", ((AuthPaymentPresenter2) model).imageUrl);
                    map.put("id", paymentId);
                    ((AuthPaymentPresenter) presenter).request(map, "api/v1/auth/authpaymentvoucher");
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // As when they were asked for, both read and write storage must be granted.
        boolean readPermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Grant state is read again through ContextCompat instead of from grantResults. Only
        // request code 100 with both permissions granted opens the picker; any other outcome does
        // nothing.
        if (requestCode == 100 && readPermission && writePermission) {
            ((AuthPaymentPresenter2) model).openImagePicker();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 300 is handled. A null Intent shows a toast
        // asking the user to pick another picture.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300:
                    if (data != null) {
                        String imagePath = UriPathUtils.getPath(MyApplication.instance, data.getData());
                        ((AuthPaymentPresenter) presenter).uploadImage(imagePath);
                    } else {
                        Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
