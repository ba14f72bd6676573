/*
 * Collects up to ten contract photos for an order and submits their URLs. initView hides the nine
 * thumbnail views and reads the order id and an action flag from the launching Intent. When the
 * flag is "1", it asks PhotoUploadPresenter for the order detail. Tapping the main picture or a
 * thumbnail stores an index in selectedIndex and starts image selection. The permission callback
 * (code 100) opens the picker through ContractPresenter2, and the picker result (code 300) is
 * turned into a file path and handed to the presenter for upload. Submit joins the filled imageUrl
 * fields into a comma list and posts it with the order id.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.app.Activity;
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
import com.test.ContractPresenter2;
import com.test.LoadingDialog;
import com.test.PhotoUploadPresenter;
import com.test.ToastUtil;
import com.test.UriPathUtils;

import java.util.HashMap;

/**
 * 补充合同
 */

public class Contract extends BaseActivity implements View.OnClickListener{
    public ImageView backImage;// 返回
    public ImageView mainPicture;// 合同照片

    /**
     * Eleven URL slots where an empty string marks an unfilled slot; submit reads them from
     * imageUrl1 upward and stops at the first empty one.
     */
    public String imageUrl1 = "", imageUrl2 = "",imageUrl3 = "",imageUrl4 ="", imageUrl5="",imageUrl6="",imageUrl7 ="",imageUrl8="", imageUrl9="",imageUrl10 = "",imageUrl11 = "";
    /**
     * 0 stands for the main picture and 1 to 9 for the thumbnail views; it is set on each tap just
     * before selectImage is called.
     */
    public int selectedIndex = 0;// 当前选择的图片位置
    public LoadingDialog submitDialog;
    public LoadingDialog uploadDialog;
    public Button submitButton;
    public String imageUrls;
    /**
     * actionType starts as "" but initView overwrites it with the "a" extra, so it holds whatever
     * the Intent carried, including null.
     */
    public String orderId,actionType = "";
    public ImageView picture1,picture2,picture3,picture4,picture5,picture6,picture7,picture8,picture9,picture10;

    /**
     * The casts of presenter to PhotoUploadPresenter throughout this class expect exactly the type
     * returned here, just as the casts of model expect the ContractPresenter2 from createModel.
     */
    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return newModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.contract;
    }

    @Override
    public void loadData() {

    }

    protected PhotoUploadPresenter newPresenter() {
        return new PhotoUploadPresenter(this);
    }

    protected ContractPresenter2 newModel() {
        return new ContractPresenter2(this);
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        backImage = findViewById(R.id.register_imageback);
        fixTitlePadding(findViewById(R.id.real_linearlayout1));
        submitButton = findViewById(R.id.button);
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setMessage("上传图片中...");
        mainPicture = findViewById(R.id.real_picture);

        // The submit dialog cannot be dismissed by the back key or by touching outside, so it
        // stays up while the request runs; the upload dialog keeps the default cancel behaviour.
        submitDialog = new LoadingDialog(this);
        submitDialog.setMessage("提交中...");
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);
        picture1 = findViewById(R.id.real_picture1);
        picture2 = findViewById(R.id.real_picture2);
        picture3 = findViewById(R.id.real_picture3);
        picture4 = findViewById(R.id.real_picture4);
        picture5 = findViewById(R.id.real_picture5);
        picture6 = findViewById(R.id.real_picture6);
        picture7 = findViewById(R.id.real_picture7);
        picture8 = findViewById(R.id.real_picture8);
        picture9 = findViewById(R.id.real_picture9);
        // All nine thumbnails start hidden, so only the main picture is visible when the screen
        // opens.
        picture1.setVisibility(View.GONE);
        picture2.setVisibility(View.GONE);
        picture3.setVisibility(View.GONE);
        picture4.setVisibility(View.GONE);
        picture5.setVisibility(View.GONE);
        picture6.setVisibility(View.GONE);
        picture7.setVisibility(View.GONE);
        picture8.setVisibility(View.GONE);
        picture9.setVisibility(View.GONE);
        // A missing "a" extra makes actionType null, so equals throws; the catch logs it and no
        // detail request is sent.
        try {
            Intent intent = getIntent();
            orderId = intent.getStringExtra("id");
            actionType = intent.getStringExtra("a");
            // Only action "1" loads the existing order detail by id; any other value leaves the
            // screen without a detail request.
            if (actionType.equals("1")){
                HashMap<String, String> map = new HashMap<>();
                map.put("id",orderId);
                ((PhotoUploadPresenter)presenter).request(map, "api/v1/ManagerOrder/managerdetail");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 设置点击事件
     */
    @Override
    public void initData() {
        findViewById(R.id.register_imageback).setOnClickListener(this);
        mainPicture.setOnClickListener(this);
        submitButton.setOnClickListener(this);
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
            case R.id.register_imageback://返回
                finish();
                break;

            case R.id.button://提交
                // At least the first slot must be filled; otherwise a 1000 ms toast is shown and
                // nothing is sent.
                if (imageUrl1.equals("")){
                    ToastUtil.showToastForDuration(Contract.this, "最少上传一张合同照片", 1000);
                    break;
                }
                // Takes the run of filled slots from the start. Example: imageUrl1 "a", imageUrl2
                // "b", imageUrl3 "" gives "a,b". If imageUrl2 were empty, only "a" would be sent
                // even when later slots hold URLs.
                if (imageUrl2.equals("")){
                    //第一张
                    imageUrls = imageUrl1;

                }else if (imageUrl3.equals("")){
                    //第二张
                    imageUrls = imageUrl1 + "," + imageUrl2;
                }else if (imageUrl4.equals("")){
                    //第三张
                    imageUrls = imageUrl1 + "," + imageUrl2 + "," + imageUrl3;
                }else if (imageUrl5.equals("")){
                    //第四张
                    imageUrls = imageUrl1 + "," + imageUrl2+ "," + imageUrl3 + "," + imageUrl4;
                }else if (imageUrl6.equals("")){
                    //第五张
                    imageUrls = imageUrl1 + "," + imageUrl2+ "," + imageUrl3 + "," + imageUrl4+ "," + imageUrl5;
                }else if (imageUrl7.equals("")){
                    //第六张
                    imageUrls = imageUrl1 + "," + imageUrl2+ "," + imageUrl3 + "," + imageUrl4+ "," + imageUrl5+ "," + imageUrl6;
                }else if (imageUrl8.equals("")){
                    //第七张
                    imageUrls = imageUrl1 + "," + imageUrl2+ "," + imageUrl3 + "," + imageUrl4+ "," + imageUrl5+ "," + imageUrl6+ "," + imageUrl7;
                }
                else if (imageUrl9.equals("")){
                    //第八张
                    imageUrls = imageUrl1 + "," + imageUrl2+ "," + imageUrl3 + "," + imageUrl4+ "," + imageUrl5+ "," + imageUrl6+ "," + imageUrl7+ "," + imageUrl8;
                }
                else if (imageUrl10.equals("")){
                    //第九张
                    imageUrls = imageUrl1 + "," + imageUrl2+ "," + imageUrl3 + "," + imageUrl4+ "," + imageUrl5+ "," + imageUrl6 + "," + imageUrl7+ "," + imageUrl8 + "," + imageUrl9;
                }
                else if (imageUrl11.equals("")){
                    //第十张
                    imageUrls = imageUrl1 + "," + imageUrl2 + "," + imageUrl3 + "," + imageUrl4+ "," + imageUrl5 + "," + imageUrl6+ "," + imageUrl7 + "," + imageUrl8+ "," + imageUrl9+ "," + imageUrl10;
                }
                // The non-cancelable dialog is shown before the request goes out.
                submitDialog.show();
                HashMap<String, String> map = new HashMap<>();
                // "thums" carries the comma-joined URLs and "id" carries the order id from the
                // launching Intent.
                map.put("thums",imageUrls);
                map.put("id", orderId);
                ((ContractPresenter2) model).showProgress();
                ((PhotoUploadPresenter) presenter).request(map, "api/v1/ManagerOrder/againcontract");
                break;

            case R.id.real_picture1://第一张
                // Index of the tapped thumbnail; the same pattern repeats for thumbnails 2 to 9
                // below.
                selectedIndex = 1;
                mainPicture.toString();
                ((PhotoUploadPresenter) presenter).selectImage();
                break;
            case R.id.real_picture2://第二张
                selectedIndex = 2;
                mainPicture.toString();
                ((PhotoUploadPresenter) presenter).selectImage();
                break;
            case R.id.real_picture3://第三张
                selectedIndex = 3;
                mainPicture.toString();
                ((PhotoUploadPresenter) presenter).selectImage();
                break;
            case R.id.real_picture4://第四张
                selectedIndex = 4;
                mainPicture.toString();
                ((PhotoUploadPresenter) presenter).selectImage();
                break;
            case R.id.real_picture5://第五张
                selectedIndex = 5;
                mainPicture.toString();
                ((PhotoUploadPresenter) presenter).selectImage();
                break;
            case R.id.real_picture6://第六张
                selectedIndex = 6;
                mainPicture.toString();
                ((PhotoUploadPresenter) presenter).selectImage();
                break;
            case R.id.real_picture7://第七张
                selectedIndex = 7;
                mainPicture.toString();
                ((PhotoUploadPresenter) presenter).selectImage();
                break;
            case R.id.real_picture8://第八张
                selectedIndex = 8;
                mainPicture.toString();
                ((PhotoUploadPresenter) presenter).selectImage();
                break;case R.id.real_picture9://第九张
                selectedIndex = 9;
                mainPicture.toString();
                ((PhotoUploadPresenter) presenter).selectImage();
                break;
            case R.id.real_picture:
                // The main picture uses index 0, kept distinct from the thumbnails' 1 to 9.
                selectedIndex = 0;
                mainPicture.toString();
                ((PhotoUploadPresenter) presenter).selectImage();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both storage permissions are rechecked directly instead of reading grantResults, so the
        // picker opens only when read and write are both held at this moment.
        boolean hasreadPermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasWritePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            // Request code 100 is the only case; results for any other code are ignored.
            case 100:
                if (!hasreadPermission || !hasWritePermission) {
                    Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_SHORT).show();
                } else {
                    ((ContractPresenter2) model).openImagePicker();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 300 is handled; cancelled picks and other
        // codes do nothing beyond the superclass call.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 300) {
                // The returned Intent's data URI is converted to a file path, which the presenter
                // uploads; a null Intent gets a toast asking for another image.
                if (data != null) {
                    //获取图片路径
                    String imagePaths = UriPathUtils.getPath(MyApplication.instance, data.getData());
                    ((PhotoUploadPresenter) presenter).uploadImage(imagePaths);
                } else {
                    Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
