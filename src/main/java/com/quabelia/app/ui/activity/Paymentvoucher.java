/*
 * Lets the user replace an order's payment-voucher image and submit it. The order id comes from
 * the "id" extra, and an existing image URL comes from "photo"; that image is shown and stored as
 * the model's uploadedUrl. Tapping the picture opens the image picker. A picked image returned
 * with request code 300 is turned into a file path and passed to uploadImage. Submitting sends
 * uploadedUrl as "thums" with the id to "api/v1/ManagerOrder/againpaymentvoucher", and is refused
 * while uploadedUrl is null or empty. createModel returns a PaymentVoucherPresenter and
 * createPresenter a PaymentVoucherUploadPresenter, and every cast here depends on that pairing.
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
import com.test.ImageLoader;
import com.test.LoadingDialog;
import com.test.PaymentVoucherPresenter;
import com.test.PaymentVoucherUploadPresenter;
import com.test.UriPathUtils;

import java.util.HashMap;

/**
 * 上传付款凭证
 */
public class Paymentvoucher extends BaseActivity implements View.OnClickListener {
    public ImageView backImage;
    public ImageView pictureImage;
    public Button uploadButton;
    public LoadingDialog uploadDialog;
    public LoadingDialog submitDialog;
    public String photoPath;
    public String voucherId;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createPaymentVoucherModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.paymentvoucher;
    }

    @Override
    public void initView() {
        backImage = (ImageView) findViewById(R.id.register_imageback);
        fixTitlePadding(findViewById(R.id.real_linearlayout1));
        pictureImage = (ImageView) findViewById(R.id.real_picture);

        Intent intent=getIntent();
        // A missing extra leaves voucherId null, and null is then sent as "id".
        voucherId=intent.getStringExtra("id");
        try {
            // Without a "photo" extra, photoPath and uploadedUrl stay null. Submitting is then
            // refused until an image has been uploaded.
            photoPath=intent.getStringExtra("photo");
            ImageLoader.with(this)
                    .load(photoPath)
                    .into(pictureImage);
            ((PaymentVoucherPresenter)model).uploadedUrl=photoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadButton = (Button) findViewById(R.id.button);

        // The upload dialog keeps the default cancel behaviour. The submit dialog below cannot be
        // dismissed by the user.
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setMessage("上传图片中...");

        submitDialog = new LoadingDialog(this);
        submitDialog.setMessage("提交中...");
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public void initData() {
        findViewById(R.id.register_imageback).setOnClickListener(this);
        pictureImage.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_imageback:
                finish();
                break;

            case R.id.real_picture:
                pictureImage.toString();
                ((PaymentVoucherUploadPresenter) presenter).openImagePicker();
                break;

            case R.id.button://提交
                // A null or empty URL means no voucher image is known yet, so the user is asked to
                // upload one and nothing is sent.
                if (((PaymentVoucherPresenter)model).uploadedUrl == null || ((PaymentVoucherPresenter)model).uploadedUrl.equals("")) {
                    Toast.makeText(MyApplication.instance, "请上传付款凭证照片", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown before the request starts; closing it is left to code
                    // outside this class.
                    submitDialog.show();
                    HashMap<String,String>params=new HashMap<>();
                    params.put("thums",((PaymentVoucherPresenter)model).uploadedUrl);
                    params.put("id",voucherId);
                    ((PaymentVoucherPresenter)model).showProgress();
                    ((PaymentVoucherUploadPresenter) presenter).request(params, "api/v1/ManagerOrder/againpaymentvoucher");
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Both permissions are read from the current grant state rather than from grantResults.
        // The picker opens only when read and write are both granted at the time of this call.
        boolean readAccepted = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writeAccepted = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Request code 100 is handled here: the picker is opened through the model, whereas
        // tapping the picture opens it through the presenter.
        if (requestCode == 100) {
            if (readAccepted && writeAccepted) {
                ((PaymentVoucherPresenter)model).openImagePicker();
            } else {
                Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 300 is handled. A null data intent shows a
        // toast asking the user to pick again.
        if (resultCode == RESULT_OK && requestCode == 300) {
            if (data != null) {
                Uri uri = data.getData();
                // The content Uri is converted to a file path before upload, because uploadImage
                // takes a path string.
                String imgPath = UriPathUtils.getPath(MyApplication.instance, uri);
                ((PaymentVoucherUploadPresenter) presenter).uploadImage(imgPath);
            } else {
                Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Factory hooks behind createPresenter and createModel. Note that the model type is also a
     * presenter class.
     */
    protected PaymentVoucherUploadPresenter makePresenter() {
        return new PaymentVoucherUploadPresenter(this);
    }

    protected PaymentVoucherPresenter createPaymentVoucherModel() {
        return new PaymentVoucherPresenter(this);
    }

}
