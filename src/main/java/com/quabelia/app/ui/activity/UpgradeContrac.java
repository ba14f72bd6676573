/*
 * Lets the user choose contract photos for an upgrade request and submit them. A tap on an image
 * slot records the slot in selectedIndex and asks the presenter to pick an image. The permission
 * result opens the picker through the model, and the gallery result is turned into a file path and
 * passed to the presenter for upload. On submit, the thumb fields are joined into a comma list and
 * sent with the upgrade id to one of two endpoints, chosen by whether the "a" extra was present.
 * When opened with "a" set to "1", as UpgradeAudit does after a failed contract review, it first
 * requests the upgrade details.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.LoadingDialog;
import com.test.ToastUtil;
import com.test.UpgradeContractCallback;
import com.test.UpgradeContractPresenter;
import com.test.UriPathUtils;

import java.util.HashMap;

public class UpgradeContrac extends BaseActivity implements View.OnClickListener {
    /**
     * The comma-joined photo list, rebuilt on each submit and sent as the "thums" parameter.
     */
    public String thumbsParam;
    /************* 图片显示 IMAGE VIEWS **************/
    public ImageView backImage;
    public ImageView mainPicture;
    public ImageView picture1;
    public ImageView picture2;
    public ImageView picture3;
    public ImageView picture4;
    public ImageView picture5;
    public ImageView picture6;
    public ImageView picture7;
    public ImageView picture8;
    public ImageView picture9;
    /**
     * Ordered photo slots, all empty at first. Submit reads them from thumb1 onward and stops at
     * the first empty one, and thumb11 only serves as the end marker.
     */
    public String thumb1="";
    public String thumb2="";
    public String thumb3="";
    public String thumb4="";
    public String thumb5="";
    public String thumb6="";
    public String thumb7="";
    public String thumb8="";
    public String thumb9="";
    public String thumb10="";
    public String thumb11="";

    /************* 操作按钮 ACTION BUTTONS **************/
    public Button submitButton;

    /************* 数据变量 DATA VARIABLES **************/
    public String upgradeId;
    public String source = "";

    /************* 状态变量 STATE VARIABLES **************/
    public int selectedIndex = 0; //不为0时,表示选中的image
    public LoadingDialog uploadDialog; // 上传图片时候提示框
    public LoadingDialog submitDialog;

    @Override
    public Object createPresenter() {
        return makePresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    protected UpgradeContractPresenter makePresenter() {
        return new UpgradeContractPresenter(this);
    }

    protected UpgradeContractCallback newModel() {
        return new UpgradeContractCallback(this);
    }

    @Override
    public void initView() {
        // 初始化控件
        backImage = (ImageView) findViewById(R.id.register_imageback);
        //动态调整标题栏适配
        fixTitlePadding(findViewById(R.id.real_linearlayout1));
        submitButton = (Button) findViewById(R.id.button);


        /**-----------------------图片上传动画----------------------------*/
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setMessage("上传图片中...");
        mainPicture = (ImageView) findViewById(R.id.real_picture);

        /**-----------------------提交合同动画----------------------------*/
        submitDialog = new LoadingDialog(this);
        submitDialog.setMessage("提交中...");
        submitDialog.setCancelable(false);//在用户执行其他点击操作时也不让其消失
        submitDialog.setCanceledOnTouchOutside(false);
        /**-----------------------提交合同动画----------------------------*/

        picture1 = (ImageView) findViewById(R.id.real_picture1);
        picture2 = (ImageView) findViewById(R.id.real_picture2);
        picture3 = (ImageView) findViewById(R.id.real_picture3);
        picture4 = (ImageView) findViewById(R.id.real_picture4);
        picture5 = (ImageView) findViewById(R.id.real_picture5);
        picture6 = (ImageView) findViewById(R.id.real_picture6);
        picture7 = (ImageView) findViewById(R.id.real_picture7);
        picture8 = (ImageView) findViewById(R.id.real_picture8);
        picture9 = (ImageView) findViewById(R.id.real_picture9);
            // Only mainPicture is visible at start; the other nine are GONE and take no space.
            picture1.setVisibility(View.GONE);
            picture2.setVisibility(View.GONE);
            picture3.setVisibility(View.GONE);
            picture4.setVisibility(View.GONE);
            picture5.setVisibility(View.GONE);
            picture6.setVisibility(View.GONE);
            picture7.setVisibility(View.GONE);
            picture8.setVisibility(View.GONE);
            picture9.setVisibility(View.GONE);
        // When the "a" extra is absent, getStringExtra returns null, so source turns from "" to
        // null. The block then throws before any request is sent, and the catch only prints the
        // trace. That null source later sends the submit to the contract endpoint.
        try {
            // 获取从前一个页面传递过来的数据
            Intent intent = getIntent();
            upgradeId = intent.getStringExtra("id");
            source = intent.getStringExtra("a");
            Log.i("a---", source);
           // A value of "1" means an existing upgrade record is being corrected, so its details
           // are fetched at once.
           if(source.equals("1")) {
               HashMap<String, String> map = new HashMap<>();
               map.put("id", upgradeId);
               ((UpgradeContractPresenter) presenter).requestData(map, "api/v1/upgrade/upgradedetails");
           }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }//初始化view


    @Override
    public void initData() {
        // 设置点击监听器

            // 返回按钮
        findViewById(R.id.register_imageback).setOnClickListener(this);
            // 主图选择按钮
            mainPicture.setOnClickListener(this);
            // 提交按钮
            submitButton.setOnClickListener(this);
            // 设置选择点击
            picture1.setOnClickListener(this);
            picture2.setOnClickListener(this);
            picture3.setOnClickListener(this);
        picture4.setOnClickListener(this);
        picture5.setOnClickListener(this);
        picture6.setOnClickListener(this);
        picture7.setOnClickListener(this);
        picture8.setOnClickListener(this);
        picture9.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_picture:
                // === 主图表选择 ===
                selectedIndex = 0;
                mainPicture.toString();
                ((UpgradeContractPresenter) presenter).pickImage();
                break;
            case R.id.real_picture1:
                // === 选择图片按钮1 ===
                selectedIndex = 1;
                mainPicture.toString();
                ((UpgradeContractPresenter) presenter).pickImage();
                break;
            case R.id.real_picture2:
                selectedIndex = 2;
                // === 选择图片按钮2 ===
                mainPicture.toString();
                ((UpgradeContractPresenter) presenter).pickImage();
                break;
            case R.id.real_picture3:
                selectedIndex = 3;
                // === 选择图片按钮3 ===
                mainPicture.toString();
                ((UpgradeContractPresenter) presenter).pickImage();
                break;
            case R.id.real_picture4:
                // === 选择图片按钮4 ===
                selectedIndex = 4;
                mainPicture.toString();
                ((UpgradeContractPresenter) presenter).pickImage();
                break;
            case R.id.real_picture5:
                // === 选择图片按钮5 ===
                selectedIndex = 5;
                mainPicture.toString();
                ((UpgradeContractPresenter) presenter).pickImage();
                break;
            case R.id.real_picture6:
                // === 选择图片按钮6 ===
                selectedIndex = 6;
                mainPicture.toString();
                ((UpgradeContractPresenter) presenter).pickImage();
                break;
            case R.id.real_picture7:
                // === 选择图片按钮7 ===
                selectedIndex = 7;
                mainPicture.toString();
                ((UpgradeContractPresenter) presenter).pickImage();
                break;
            case R.id.real_picture8:
                // === 选择图片按钮8 ===
                selectedIndex = 8;
                mainPicture.toString();
                ((UpgradeContractPresenter) presenter).pickImage();
                break;
            case R.id.real_picture9:
                // === 选择图片按钮9 ===
                selectedIndex = 9;
                 mainPicture.toString();
                ((UpgradeContractPresenter) presenter).pickImage();
                break;
            case R.id.button:
                // === 提交按钮 ===
                if (thumb1 != null && !thumb1.equals("")) {
                    // Example: thumb1="a", thumb2="b", thumb3="" gives "a,b". Any non-empty slot
                    // after the first empty one is ignored, and at most ten values are joined.
                    if(thumb2.equals("")){
                        thumbsParam=thumb1;
                    }else  if(thumb3.equals("")){
                        thumbsParam=thumb1+","+thumb2;
                    }else if(thumb4.equals("")){
                        thumbsParam=thumb1+","+thumb2+","+thumb3;
                    }else if(thumb5.equals("")){
                        thumbsParam=thumb1+","+thumb2+","+thumb3+","+thumb4;
                    }else if(thumb6.equals("")){
                        thumbsParam=thumb1+","+thumb2+","+thumb3+","+thumb4+","+thumb5;
                    }else if(thumb7.equals("")){
                        thumbsParam=thumb1+","+thumb2+","+thumb3+","+thumb4+","+thumb5+","+thumb6;
                    }else if(thumb8.equals("")){
                        thumbsParam=thumb1+","+thumb2+","+thumb3+","+thumb4+","+thumb5+","+thumb6+","+thumb7;
                    }else if(thumb9.equals("")){
                        thumbsParam=thumb1+","+thumb2+","+thumb3+","+thumb4+","+thumb5+","+thumb6+","+thumb7+","+thumb8;
                    }else if(thumb10.equals("")){
                        thumbsParam=thumb1+","+thumb2+","+thumb3+","+thumb4+","+thumb5+","+thumb6+","+thumb7+","+thumb8+","+thumb9;
                    }else if(thumb11.equals("")){
                        thumbsParam=thumb1+","+thumb2+","+thumb3+","+thumb4+","+thumb5+","+thumb6+","+thumb7+","+thumb8+","+thumb9+","+thumb10;
                    }
                     // Both branches show the non-cancellable dialog and send the same "thums" and
                     // "id" parameters. A null source posts to the contract endpoint, and any
                     // non-null source posts to upgradecontract.
                     if(source==null){
                         submitDialog.show();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("thums", thumbsParam);
                        map.put("id", upgradeId);
                        ((UpgradeContractPresenter) presenter).requestData(map,"api/v1/upgrade/contract");
                    }else{
                         submitDialog.show();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("thums", thumbsParam);
                        map.put("id", upgradeId);
                        ((UpgradeContractPresenter) presenter).requestData(map,"api/v1/upgrade/upgradecontract");

                     }

                } else {
                    // The toast lasts 1000 milliseconds.
                    ToastUtil.showToastForDuration(UpgradeContrac.this,"最少上传一张合同照片",1000);
                }
                break;
            case R.id.register_imageback:
                // === 返回事件 ===
                finish();
                break;
        }
    }

    @Override
    public void loadData() {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The code reads the current grant state through the application context and does not use
        // grantResults. The picker needs both read and write storage permission.
        final boolean hasStorageRead = ContextCompat.checkSelfPermission(MyApplication.instance,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        final boolean hasStorageWrite = ContextCompat.checkSelfPermission(MyApplication.instance,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            // Only request code 100 opens the picker, and any other code is ignored.
            case 100:
                if(hasStorageRead && hasStorageWrite)
                {
                    //有权限读取 调出系统相册
                    ((UpgradeContractCallback) model).openImagePicker();
                }
                else
                {
                    //没有权限读取
                    Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    //相册选择的图片返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or any request code other than 300, does nothing.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300:
                    if (data != null) {
                        //获取本地的图片路径url
                        Uri uri = data.getData();
                        // The content Uri is converted to a local path, because uploadImage takes
                        // a path string.
                        String picUrl = UriPathUtils.getPath(MyApplication.instance, uri);
                        ((UpgradeContractPresenter) presenter).uploadImage(picUrl);

                    } else {
                        Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.upgrade_contrac;
    }

}
