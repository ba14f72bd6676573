/*
 * Lets the user attach a payment-voucher photo to an upgrade record named by the "id" intent
 * extra, and submit it. Tapping the image asks the presenter to open the picker; the picked
 * image's path comes back in onActivityResult and goes to the presenter's uploadImage. The submit
 * click reads imageUrl from the model, which this class itself sets only from a "photo" extra. The
 * "a" extra chooses which endpoint receives the submission. A granted storage-permission result
 * reopens the picker through the model.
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
import com.test.UpaymentCallback;
import com.test.ToastUtil;
import com.test.UriPathUtils;
import com.test.LoadingDialog;
import com.test.ImageLoader;
import com.test.UpgradePaymentPresenter;

import java.util.HashMap;

public class UpgradePayment extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "id" extra in initView and sent as "id" with every submission; it is null if
     * the extra is missing.
     */
    public String paymentId;
    public ImageView voucherImage;
    public ImageView backImage;
    public Button submitButton;
    /**
     * Overwritten in initView by the "a" extra, so it becomes null rather than "0" when that extra
     * is absent.
     */
    public String actionType = "0";
    public String photoPath;
    public LoadingDialog uploadDialog;
    public LoadingDialog submitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.upgrade_payment;
    }

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return createModelInstance();
    }

    protected UpaymentCallback createModelInstance() {
        return new UpaymentCallback(UpgradePayment.this);
    }

    protected UpgradePaymentPresenter makePresenter() {
        return new UpgradePaymentPresenter(UpgradePayment.this);
    }



    @Override
    public void initView() {
        backImage = (ImageView) findViewById(R.id.register_imageback);
        fixTitlePadding(findViewById(R.id.real_linearlayout1));

        voucherImage = (ImageView) findViewById(R.id.real_picture);
        submitButton = (Button) findViewById(R.id.button);
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setLoadingText("上传图片中...");

        submitDialog = new LoadingDialog(this);
        submitDialog.setLoadingText("提交中...");
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);

        Intent intent = getIntent();
        paymentId = intent.getStringExtra("id");
        // If the image load or the model cast throws, the stack trace is printed and the model's
        // imageUrl keeps its previous value.
        try {
            actionType = intent.getStringExtra("a");
            photoPath = intent.getStringExtra("photo");
            ImageLoader.with(UpgradePayment.this).load(photoPath).into(voucherImage);
            ((UpaymentCallback) model).imageUrl = photoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        findViewById(R.id.register_imageback).setOnClickListener(this);
        voucherImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // model and presenter are inherited fields; these casts rely on createModel and
        // createPresenter above having produced them.
        UpaymentCallback paymentModel = (UpaymentCallback) model;
        switch (v.getId()) {
            //返回
            case R.id.register_imageback:
                finish();
                break;
            //打开相册,并设置凭证照片
            case R.id.real_picture:
                voucherImage.toString();
                ((UpgradePaymentPresenter) presenter).openImagePicker();
                break;
            //上传凭证照片与id
            case R.id.button:
                // Example: opened with no "a" extra, actionType is null and the voucher goes to
                // api/v1/upgrade/payment. Opened with "a" set to any string, even an empty one, it
                // goes to api/v1/upgrade/upgradepaymentvoucher.
                if (actionType == null) {

                    // Without a voucher URL the tap only shows a one-second toast and nothing is
                    // sent.
                    if (paymentModel.imageUrl==null||paymentModel.imageUrl.equals("")) {
                        ToastUtil.showToastForDuration(UpgradePayment.this, "上传付款凭证照片", 1000);
                    } else {
                        // The non-cancelable submit dialog is shown, and the model's showLoading
                        // is also called, before the request is made.
                        submitDialog.show();
                        HashMap<String, String> params2 = new HashMap<>();
                        params2.put("thum", paymentModel.imageUrl);
                        params2.put("id", paymentId);

                        paymentModel.showLoading();

                        ((UpgradePaymentPresenter) presenter).request(params2, "api/v1/upgrade/payment");
                    }
                } else {
                    //图片为空
                    if (paymentModel.imageUrl == null || paymentModel.imageUrl.equals("")) {
                        ToastUtil.showToastForDuration(UpgradePayment.this, "上传付款凭证照片", 1000);
                    } else {
                        //图片不为空
                        submitDialog.show();
                        HashMap<String, String> params2 = new HashMap<>();
                        params2.put("thum", paymentModel.imageUrl);
                        params2.put("id", paymentId);
                        paymentModel.showLoading();
                        ((UpgradePaymentPresenter) presenter).request(params2, "api/v1/upgrade/upgradepaymentvoucher");
                    }
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //是否拥有存储功能
        boolean hasStorage = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        //是否拥有写入读取存储文件功能
        boolean hasWhiteRead = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // Grant state is read again through ContextCompat rather than from grantResults. Only
        // request code 100 is handled, and both read and write storage must be granted before the
        // picker opens.
        switch (requestCode) {
            case 100:
                if (hasStorage && hasWhiteRead) {
                    ((UpaymentCallback) model).openImagePicker();
                } else {
                    Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is considered, and within it only request code 300. Other codes
        // and cancelled results do nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300:
                    if (data != null) {
                        // The picked content URI is turned into a file path and passed to the
                        // presenter for upload; a null result intent gets the damaged-image toast
                        // instead.
                        String path = UriPathUtils.getPath(MyApplication.instance, data.getData());
                        ((UpgradePaymentPresenter) presenter).uploadImage(path);
                    } else {
                        Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    }


}
