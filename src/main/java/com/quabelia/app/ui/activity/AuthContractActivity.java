/*
 * Collects contract photos for an authentication record and submits them. Tapping the large image
 * or one of the nine small ones stores the slot in picIndex and asks the presenter to pick an
 * image. An album result under request code 300 becomes a file path that goes to
 * presenter.uploadImage, and a permission result under code 100 opens the picker through the
 * model. On submit, the filled path fields are joined into a comma list and sent with the record
 * id to one of two endpoints. The endpoint depends on whether the launching intent carried an "a"
 * extra, and a="1" also makes initView fetch the existing record's details.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.AuthContractPresenter;
import com.test.ContractPresenter;
import com.test.LoadingDialog;
import com.test.UriPathUtils;

import java.util.HashMap;

public class AuthContractActivity extends BaseActivity<AuthContractPresenter, ContractPresenter>implements View.OnClickListener {


    public ImageView backView;// 返回
    public ImageView mainPicture;// 大图
    public ImageView picture1,picture2,picture3,picture4,picture5,picture6,
            picture7,picture8,picture9;// 小图
    public Button submitButton;// 提交

    /**
     * The "0" default is overwritten in initView by the intent's "a" extra, which is null when the
     * extra is absent; the submit branch tests for that null.
     */
    public String action = "0";
    public String thumbs;
    public String authId;
    public LoadingDialog submitDialog;

    public LoadingDialog uploadDialog;
    /**
     * The index of the slot last tapped: 0 for the large image and 1 to 9 for the small ones. It
     * is set just before each pickImage call.
     */
    public int picIndex;

    /**
     * An empty string, not null, marks an unused slot, because submit calls equals on each field.
     * Submit stops at the first empty field, so a value stored after an empty one is not sent.
     */
    public String path1="";
    public String path2="";
    public String path3="";
    public String path4="";
    public String path5="";
    public String path6="";
    public String path7="";
    public String path8="";
    public String path9="";
    public String path10="";
    public String path11="";

    @Override
    public AuthContractPresenter makePresenter() {
        return new AuthContractPresenter(this);
    }

    @Override
    public ContractPresenter createModel() {
        return new ContractPresenter(this);

    }

        @Override
    public int getLayoutId() {
        return R.layout.apply_for_authentication_two;
    }

    @Override
    public void initView() {
        backView = (ImageView) findViewById(R.id.register_imageback);
        fixTitlePadding(findViewById(R.id.real_linearlayout1));
        submitButton=(Button)findViewById(R.id.button);

        uploadDialog = new LoadingDialog(this);
        uploadDialog.setMessage("上传图片中...");
        // 切换照片
        mainPicture = (ImageView) findViewById(R.id.real_picture);
        submitDialog = new LoadingDialog(this);
        submitDialog.setMessage("提交中...");
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);

        // 小图
        picture1 = (ImageView) findViewById(R.id.real_picture1);
        picture2 = (ImageView) findViewById(R.id.real_picture2);
        picture3 = (ImageView) findViewById(R.id.real_picture3);
        picture4 = (ImageView) findViewById(R.id.real_picture4);
        picture5 = (ImageView) findViewById(R.id.real_picture5);
        picture6 = (ImageView) findViewById(R.id.real_picture6);
        picture7 = (ImageView) findViewById(R.id.real_picture7);
        picture8 = (ImageView) findViewById(R.id.real_picture8);
        picture9= (ImageView) findViewById(R.id.real_picture9);

        // The small images start hidden. They get click listeners in initData but cannot be tapped
        // until something makes them visible.
        picture1.setVisibility(View.GONE);
        picture2.setVisibility(View.GONE);
        picture3.setVisibility(View.GONE);
        picture4.setVisibility(View.GONE);
        picture5.setVisibility(View.GONE);
        picture6.setVisibility(View.GONE);
        picture7.setVisibility(View.GONE);
        picture8.setVisibility(View.GONE);
        picture9.setVisibility(View.GONE);



        Intent intent = getIntent();
        authId = intent.getStringExtra("id");
        try {
            // When the extra is missing, action is assigned null first, and then action.equals
            // throws a NullPointerException that the catch swallows, so action stays null. With
            // "1" the existing record is fetched; any other value fetches nothing.
            action = intent.getStringExtra("a");
            if (action.equals("1")){
                HashMap<String,String> params = new HashMap<>();
                params.put("id",authId);
                presenter.request(params,"api/v1/auth/authdetails");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        // 返回
        findViewById(R.id.register_imageback).setOnClickListener(this);


        mainPicture.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 切换照片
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
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_imageback:
                finish();
                break;
            case R.id.button:
                // An empty path1 means no photo has been uploaded, so submission stops here with a
                // toast.
                if (path1.equals("")){
                    Toast.makeText(MyApplication.instance,"请上传合同照片",Toast.LENGTH_LONG).show();
                }else {
                    // The chain finds the first empty path and joins every path before it with
                    // commas. Example: path1 "a.jpg", path2 "b.jpg", path3 "" gives thumbs
                    // "a.jpg,b.jpg", and a path4 set after that gap is left out.
                    if (path2.equals("")){
                        thumbs = path1;
                    }else if (path3.equals("")){
                        thumbs =path1+","+path2;
                    }else if (path4.equals("")) {
                        thumbs =path1+","+path2+","+path3;
                    }else if (path5.equals("")) {
                        thumbs =path1+","+path2+","+path3+","+path4;
                    }else if (path6.equals("")) {
                        thumbs =path1+","+path2+","+path3+","+path4+","+path5;
                    }else if (path7.equals("")) {
                        thumbs =path1+","+path2+","+path3+","+path4+","+path5+","+path6;
                    }else if (path8.equals("")) {
                        thumbs =path1+","+path2+","+path3+","+path4+","+path5+","+path6+","+path7;
                    }else if (path9.equals("")) {
                        thumbs =path1+","+path2+","+path3+","+path4+","+path5+","+path6+","+path7+","+path8;
                    }else if (path10.equals("")) {
                        thumbs =path1+","+path2+","+path3+","+path4+","+path5+","+path6+","+path7+","+path8+","+path9;
                    }else if (path11.equals("")) {
                        thumbs =path1+","+path2+","+path3+","+path4+","+path5+","+path6+","+path7+","+path8+","+path9+","+path10;
                    }

                    Log.i("a-----",thumbs);

                    // A null action means the screen was opened without an "a" extra, and the
                    // photos go to api/v1/auth/contract. Otherwise, for example a="1" from the
                    // detail screen, they go to api/v1/auth/authcontract. Both branches send the
                    // same "id" and "thums" keys and show the same two dialogs.
                    if (action == null){
                        submitDialog.show();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", authId);
                        params.put("thums", thumbs);

                        model.showProgressDialog();
                        presenter.request(params, "api/v1/auth/contract");
                    }else {
                        submitDialog.show();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", authId);
                        params.put("thums", thumbs);

                        model.showProgressDialog();
                        presenter.request(params,"api/v1/auth/authcontract");
                    }



                }
                break;

            case R.id.real_picture:
                // Every picture case differs only in the picIndex value stored before pickImage is
                // called.
                picIndex = 0;
                String s = mainPicture.toString();
                presenter.pickImage();
                break;
            case R.id.real_picture1:
                picIndex = 1;
                String s1 = mainPicture.toString();
                presenter.pickImage();
                break;
            case R.id.real_picture2:
                picIndex = 2;
                String s2 = mainPicture.toString();
                presenter.pickImage();
                break;
            case R.id.real_picture3:
                picIndex = 3;
                String s3 = mainPicture.toString();
                presenter.pickImage();
                break;
            case R.id.real_picture4:
                picIndex = 4;
                String s4 = mainPicture.toString();
                presenter.pickImage();
                break;
            case R.id.real_picture5:
                picIndex = 5;
                String s5 = mainPicture.toString();
                presenter.pickImage();
                break;
            case R.id.real_picture6:
                picIndex = 6;
                String s6 = mainPicture.toString();
                presenter.pickImage();
                break;
            case R.id.real_picture7:
                picIndex = 7;
                String s7 = mainPicture.toString();
                presenter.pickImage();
                break;
            case R.id.real_picture8:
                picIndex = 8;
                String s8 = mainPicture.toString();
                presenter.pickImage();
                break;
            case R.id.real_picture9:
                picIndex = 9;
                String s9 = mainPicture.toString();
                presenter.pickImage();
                break;
            default:
                break;

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //检查权限
        int readStorage = ContextCompat.checkSelfPermission(MyApplication.instance,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorage = ContextCompat.checkSelfPermission(MyApplication.instance,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean granted1 = readStorage == PackageManager.PERMISSION_GRANTED;
        boolean granted2 = writeStorage == PackageManager.PERMISSION_GRANTED;

        // Only request code 100 is handled; results for any other code are ignored.
        if (requestCode == 100){
            if (granted1 && granted2) {
                model.openImagePicker();
            }else{
                Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick, meaning any result other than RESULT_OK, does nothing.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                // Code 300 is the album pick. The returned content Uri is turned into a file path
                // before upload, and null data shows a toast instead.
                case 300://系统相册
                    if(data != null){
                        String imagePath = UriPathUtils.getPath(MyApplication.instance, data.getData());
                        //上传照片
                        presenter.uploadImage(imagePath);
                    }else {
                        Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
            }
        }
    }

}
