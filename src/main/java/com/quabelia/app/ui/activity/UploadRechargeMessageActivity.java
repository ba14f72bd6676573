/*
 * Submits a recharge record made of an amount and a screenshot of the transfer. Tapping the
 * screenshot asks the presenter to open the image picker. The chosen image's path returns in
 * onActivityResult and goes to the presenter's uploadImage. The submit click then sends the amount
 * with the model's imageUrl. The model's errorShown flag is set to 0 before picking and before
 * submitting. A 444 result from request code 2 is passed back to this screen's caller as result
 * code 4.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.UploadRechargeMessageCallback;
import com.test.UriPathUtils;
import com.test.LoadingDialog;
import com.test.UploadRechargeMessagePresenter;

import java.util.HashMap;

public class UploadRechargeMessageActivity extends BaseActivity implements View.OnClickListener {

    public TextView backText;
    public  ImageView screenshotImage;
    public  EditText moneyEdit;
    public Button uploadButton;
    public String amount;
    public LoadingDialog uploadDialog;
    public LoadingDialog submitDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_recharge_message;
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
        return createModelInstance();
    }

    protected UploadRechargeMessageCallback createModelInstance() {
        return new UploadRechargeMessageCallback(UploadRechargeMessageActivity.this);
    }

    protected UploadRechargeMessagePresenter makePresenter() {
        return new UploadRechargeMessagePresenter(UploadRechargeMessageActivity.this);
    }

    @Override
    public void initView() {
        // The upload dialog keeps the default cancel behaviour, while the submit dialog cannot be
        // dismissed with the back key or an outside touch.
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setLoadingText("上传图片中...");

        submitDialog = new LoadingDialog(this);
        submitDialog.setLoadingText("提交中...");
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);
        backText=(TextView)findViewById(R.id.left_back);
        fixTitlePadding(findViewById(R.id.rl_title));
        screenshotImage=(ImageView)findViewById(R.id.im_recharge_screenshoot);
        moneyEdit=(EditText)findViewById(R.id.money);
        uploadButton=(Button)findViewById(R.id.upload_recharge_message);

    }

    @Override
    public void initData() {
        backText.setOnClickListener(this);
        screenshotImage.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // model and presenter are inherited fields, cast to the types built by the factories
        // above.
        UploadRechargeMessageCallback rechargeModel = (UploadRechargeMessageCallback) model;
        switch (v.getId()){
            case R.id.left_back:
                //返回
                finish();
            break;
            //打开相册
            case R.id.im_recharge_screenshoot:
                rechargeModel.errorShown = 0;
                screenshotImage.toString();

                ((UploadRechargeMessagePresenter) presenter).openImagePicker();
                break;
            //上传页面信息
            case R.id.upload_recharge_message:
                amount= moneyEdit.getText().toString().trim();

                // The photo is checked first, then the amount; each failing check shows a short
                // toast and sends nothing.
                if (rechargeModel.imageUrl==null){
                    Toast.makeText(MyApplication.instance,"请上传凭证照片",Toast.LENGTH_SHORT).show();

                }
                else  if (amount==null||amount.equals("")||amount.length()<4){
                    // The amount rule is by length only, after trimming: "999" (3 characters) is
                    // rejected and "1000" (4) passes. The text is not parsed as a number here.
                    Toast.makeText(MyApplication.instance,"请输入金额（不低于1000元）",Toast.LENGTH_SHORT).show();
                }
        else{
                // The amount is sent as "price" and the image URL as "thums"; the submit dialog is
                // shown just before the request.
                rechargeModel.errorShown = 0;
                    HashMap<String, String> params = new HashMap<>();
                submitDialog.show();
                params.put("price", amount);

                params.put("thums", rechargeModel.imageUrl);
                ((UploadRechargeMessagePresenter) presenter).request(params, "api/v1/payment/payment");
                }
                break;
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        //是否拥有存储功能
        boolean hasStorage= ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED;
        //是否拥有写入读取存储文件功能
        boolean hasWhiteRead= ContextCompat.checkSelfPermission(MyApplication.instance,Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED;

        // Permission state is read again through ContextCompat. Only request code 100 is handled:
        // both storage permissions must be held for the model to open the picker, otherwise a long
        // toast is shown.
        switch (requestCode){
            case 100:
                if (hasStorage&&hasWhiteRead){
                    ((UploadRechargeMessageCallback) model).openImagePicker();
                }else{
                    Toast.makeText(MyApplication.instance,"打开系统相册需设置必要权限",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    @Override
    public  void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // A successful result with request code 300 carries the picked image; its URI is resolved
        // to a path and uploaded through the presenter.
        if(resultCode==RESULT_OK) {
            switch (requestCode){
                case 300:
                    if (data != null) {
                        String path = UriPathUtils.getPath(MyApplication.instance, data.getData());
                        ((UploadRechargeMessagePresenter) presenter).uploadImage(path);
                    } else {
                        Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }else  if (requestCode == 2 && resultCode == 444){
            // Reached only for a result that is not RESULT_OK. With data present, request code 2
            // and result 444, the data is relayed to the caller as result code 4 and this screen
            // closes; without data the screen stays.
            if(data!=null) {
                setResult(4, data);
                finish();
            }
        }

    }

}
