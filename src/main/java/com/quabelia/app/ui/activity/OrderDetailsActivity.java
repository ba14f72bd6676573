/*
 * Shows one order passed in through the Intent and lets the user attach proof photos for the
 * order's current stage. initView fills the views from extras and picks the status label and hint
 * from state "1", "2" or "3". Tapping a picture slot records its index and asks the presenter for
 * storage permission. A granted permission opens the picker through the model, and the picked
 * image's path goes to the presenter for upload. Submit joins the non-empty uploaded image names
 * and posts them, with the order id, to the endpoint for the current state.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.ImageLoader;
import com.test.ImageUploadCallback;
import com.test.LoadingDialog;
import com.test.OrderDetailsPresenter;
import com.test.StringJoinUtils;
import com.test.ToastUtil;
import com.test.UriPathUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    public ImageView mainImage;
    private TextView carNameView;
    private TextView yearsView;
    private TextView hoursView;
    private TextView addressView;
    private TextView priceView;
    private TextView orderStrView;
    public Button submitButton;
    private TextView usernameView;
    private TextView phoneView;
    private TextView nameView;
    private TextView carPhoneView;
    private TextView stateView;
    private TextView hintView;
    public ImageView realPicture;
    private LinearLayout carPhone2Layout;
    private TextView carPhone2View;

    private String orderId;
    private String phone;
    private String photo;
    private String username;
    private String name;
    private String carPhone;
    private String carPhone2;
    /**
     * Stage code from the "state" extra. "1", "2" and "3" each select a label, a hint and a submit
     * endpoint; any other value submits nothing.
     */
    public String state;
    /**
     * Filled from the same "photo" extra as photo.
     */
    public String photoUrl;
    private String orderStr;
    private String price;
    private String address;
    private String machineName;
    private String factoryTime;
    private String useHours;

    /**
     * Uploaded image names for up to ten slots. An empty string means the slot is unfilled, and
     * submit stops joining at the first empty one.
     */
    public String uploadedImage1 = "";
    public String uploadedImage2 = "";
    public String uploadedImage3 = "";
    public String uploadedImage4 = "";
    public String uploadedImage5 = "";
    public String uploadedImage6 = "";
    public String uploadedImage7 = "";
    public String uploadedImage8 = "";
    public String uploadedImage9 = "";
    public String uploadedImage10 = "";
    /**
     * Comma-joined names built at submit, e.g. "x,y" when only the first two slots are filled.
     */
    public String uploadImages;

    /**
     * The slot the user last tapped: 0 for the main real_picture view, 1 to 9 for the nine extra
     * picture views.
     */
    public int selectedPictureIndex = 0;
    public ImageView pictureView1;
    public ImageView pictureView2;
    public ImageView pictureView3;
    public ImageView pictureView4;
    public ImageView pictureView5;
    public ImageView pictureView6;
    public ImageView pictureView7;
    public ImageView pictureView8;
    public ImageView pictureView9;

    /**
     * submitDialog is made non-cancelable in initView so the user cannot dismiss it during a
     * request.
     */
    public LoadingDialog uploadDialog;
    public LoadingDialog submitDialog;


    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public Object createModel() {
        return createOrderModel();
    }

    /**
     * The model is an ImageUploadCallback; later code reaches its openImagePicker and showProgress
     * through casts of model.
     */
    protected OrderDetailsPresenter newPresenter() {
        return new OrderDetailsPresenter(this);
    }

    protected ImageUploadCallback createOrderModel() {
        return new ImageUploadCallback(this);
    }

    @Override
    public void initView() {
        hintView = (TextView) findViewById(R.id.textView);
        backView = (ImageView) findViewById(R.id.left_back);
        carNameView = (TextView) findViewById(R.id.car_name);
        yearsView = (TextView) findViewById(R.id.years);
        hoursView = (TextView) findViewById(R.id.hours);
        addressView = (TextView) findViewById(R.id.add);
        priceView = (TextView) findViewById(R.id.price);
        orderStrView = (TextView) findViewById(R.id.order_str);
        usernameView = (TextView) findViewById(R.id.username);
        phoneView = (TextView) findViewById(R.id.phone);
        nameView = (TextView) findViewById(R.id.name);
        carPhoneView = (TextView) findViewById(R.id.car_phone);
        stateView = (TextView) findViewById(R.id.state);
        mainImage = (ImageView) findViewById(R.id.iv_img);
        realPicture = (ImageView) findViewById(R.id.real_picture);
        carPhone2Layout = (LinearLayout) findViewById(R.id.ll_car_phone2);
        carPhone2View = (TextView) findViewById(R.id.car_phone2);
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setMessage("上传图片中...");
        submitDialog = new LoadingDialog(this);
        submitDialog.setMessage("提交中...");
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);
        submitButton = (Button) findViewById(R.id.btn);
        fixTitlePadding(findViewById(R.id.rl_title));
        Intent intent = getIntent();
        // The order id stays a String and is sent unchanged as the id parameter at submit.
        orderId = intent.getStringExtra("id");
        phone = intent.getStringExtra("phone");
        photo = intent.getStringExtra("photo");
        username = intent.getStringExtra("username");
        name = intent.getStringExtra("name");
        carPhone = intent.getStringExtra("car_phone");
        carPhone2 = intent.getStringExtra("car_phone2");
        // car_phone2 is "" or absent when there is no second number.
        if (carPhone2 == null || carPhone2.equals("")) {
            carPhone2Layout.setVisibility(View.GONE);
        } else {
            carPhone2View.setText(carPhone2);
        }
        state = intent.getStringExtra("state");
        photoUrl = intent.getStringExtra("photo");
        orderStr = intent.getStringExtra("order_str");
        machineName = intent.getStringExtra("machine_name");
        price = intent.getStringExtra("price");
        factoryTime = intent.getStringExtra("factory_time");
        useHours = intent.getStringExtra("use_hours");
        // Builds one address string from the province, city and area name extras.
        address = StringJoinUtils.joinWithDash(intent.getStringExtra("province_name"), intent.getStringExtra("city_name"), intent.getStringExtra("area_name"));

        usernameView.setText(username);
        carNameView.setText(machineName);
        yearsView.setText(factoryTime);
        hoursView.setText(useHours);
        // Applies a RoundedCorners transform with radius 3 to the order photo shown in mainImage.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
        ImageLoader.with(this).load(photo).apply(options).into(mainImage);
        addressView.setText(address);
        priceView.setText(price);
        orderStrView.setText(orderStr);
        // The "state" extra must be present, because switching on a null String throws
        // NullPointerException. Each known stage sets the status label and the photo hint; other
        // values leave both as laid out.
        switch (state) {
            case "1":
                stateView.setText("待看车");
                hintView.setText("上传带看协议照片");
                break;
            case "2":
                stateView.setText("待签合同");
                hintView.setText("上传合同照片");
                break;
            case "3":
                stateView.setText("待付款");
                hintView.setText("上传付款凭证照片");
                break;
            default:
                break;
        }
        phoneView.setText(phone);
        nameView.setText(name);
        carPhoneView.setText(carPhone);
        pictureView1 = (ImageView) findViewById(R.id.real_picture1);
        pictureView2 = (ImageView) findViewById(R.id.real_picture2);
        pictureView3 = (ImageView) findViewById(R.id.real_picture3);
        pictureView4 = (ImageView) findViewById(R.id.real_picture4);
        pictureView5 = (ImageView) findViewById(R.id.real_picture5);
        pictureView6 = (ImageView) findViewById(R.id.real_picture6);
        pictureView7 = (ImageView) findViewById(R.id.real_picture7);
        pictureView8 = (ImageView) findViewById(R.id.real_picture8);
        pictureView9 = (ImageView) findViewById(R.id.real_picture9);
        // All nine extra picture slots start hidden.
        pictureView1.setVisibility(View.GONE);
        pictureView2.setVisibility(View.GONE);
        pictureView3.setVisibility(View.GONE);
        pictureView4.setVisibility(View.GONE);
        pictureView5.setVisibility(View.GONE);
        pictureView6.setVisibility(View.GONE);
        pictureView7.setVisibility(View.GONE);
        pictureView8.setVisibility(View.GONE);
        pictureView9.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        // One listener handles every click and dispatches on the view id in onClick.
        backView.setOnClickListener(this);
        realPicture.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        pictureView1.setOnClickListener(this);
        pictureView2.setOnClickListener(this);
        pictureView3.setOnClickListener(this);
        pictureView4.setOnClickListener(this);
        pictureView5.setOnClickListener(this);
        pictureView6.setOnClickListener(this);
        pictureView7.setOnClickListener(this);
        pictureView8.setOnClickListener(this);
        pictureView9.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.real_picture1:
                // Each slot tap records its index, 1 here, then asks the presenter for storage
                // permission; this activity handles the outcome in onRequestPermissionsResult.
                selectedPictureIndex = 1;
                realPicture.toString();
                ((OrderDetailsPresenter) presenter).requestStoragePermissionAndPick();
                break;
            case R.id.real_picture2:
                selectedPictureIndex = 2;
                realPicture.toString();
                ((OrderDetailsPresenter) presenter).requestStoragePermissionAndPick();
                break;
            case R.id.real_picture3:
                selectedPictureIndex = 3;
                realPicture.toString();
                ((OrderDetailsPresenter) presenter).requestStoragePermissionAndPick();
                break;
            case R.id.real_picture4:
                selectedPictureIndex = 4;
                realPicture.toString();
                ((OrderDetailsPresenter) presenter).requestStoragePermissionAndPick();
                break;
            case R.id.real_picture5:
                selectedPictureIndex = 5;
                realPicture.toString();
                ((OrderDetailsPresenter) presenter).requestStoragePermissionAndPick();
                break;
            case R.id.real_picture6:
                selectedPictureIndex = 6;
                realPicture.toString();
                ((OrderDetailsPresenter) presenter).requestStoragePermissionAndPick();
                break;
            case R.id.real_picture7:
                selectedPictureIndex = 7;
                realPicture.toString();
                ((OrderDetailsPresenter) presenter).requestStoragePermissionAndPick();
                break;
            case R.id.real_picture8:
                selectedPictureIndex = 8;
                realPicture.toString();
                ((OrderDetailsPresenter) presenter).requestStoragePermissionAndPick();
                break;
            case R.id.real_picture9:
                selectedPictureIndex = 9;
                realPicture.toString();
                ((OrderDetailsPresenter) presenter).requestStoragePermissionAndPick();
                break;
            case R.id.real_picture:
                // The main picture view uses index 0.
                selectedPictureIndex = 0;
                realPicture.toString();
                ((OrderDetailsPresenter) presenter).requestStoragePermissionAndPick();
                break;
            case R.id.btn:
                // The first slot must hold an uploaded image; otherwise a one-second toast is
                // shown and nothing is sent.
                if (uploadedImage1.equals("")) {
                    ToastUtil.showToastForDuration(this, "最少上传一张凭证照片", 1000);
                } else {
                    // Slots are joined in order up to the first empty one. With slots 1, 2 and 4
                    // filled, uploadImages becomes slot 1 + "," + slot 2, and slot 4 is not
                    // included.
                    if (uploadedImage2.equals("")) {
                        uploadImages = uploadedImage1;
                    } else if (uploadedImage3.equals("")) {
                        uploadImages = uploadedImage1 + "," + uploadedImage2;
                    } else if (uploadedImage4.equals("")) {
                        uploadImages = uploadedImage1 + "," + uploadedImage2 + "," + uploadedImage3;
                    } else if (uploadedImage5.equals("")) {
                        uploadImages = uploadedImage1 + "," + uploadedImage2 + "," + uploadedImage3 + "," + uploadedImage4;
                    } else if (uploadedImage6.equals("")) {
                        uploadImages = uploadedImage1 + "," + uploadedImage2 + "," + uploadedImage3 + "," + uploadedImage4 + "," + uploadedImage5;
                    } else if (uploadedImage7.equals("")) {
                        uploadImages = uploadedImage1 + "," + uploadedImage2 + "," + uploadedImage3 + "," + uploadedImage4 + "," + uploadedImage5 + "," + uploadedImage6;
                    } else if (uploadedImage8.equals("")) {
                        uploadImages = uploadedImage1 + "," + uploadedImage2 + "," + uploadedImage3 + "," + uploadedImage4 + "," + uploadedImage5 + "," + uploadedImage6 + "," + uploadedImage7;
                    } else if (uploadedImage9.equals("")) {
                        uploadImages = uploadedImage1 + "," + uploadedImage2 + "," + uploadedImage3 + "," + uploadedImage4 + "," + uploadedImage5 + "," + uploadedImage6 + "," + uploadedImage7 + "," + uploadedImage8;
                    } else if (uploadedImage10.equals("")) {
                        uploadImages = uploadedImage1 + "," + uploadedImage2 + "," + uploadedImage3 + "," + uploadedImage4 + "," + uploadedImage5 + "," + uploadedImage6 + "," + uploadedImage7 + "," + uploadedImage8 + "," + uploadedImage9;
                    } else {
                        uploadImages = uploadedImage1 + "," + uploadedImage2 + "," + uploadedImage3 + "," + uploadedImage4 + "," + uploadedImage5 + "," + uploadedImage6 + "," + uploadedImage7 + "," + uploadedImage8 + "," + uploadedImage9 + "," + uploadedImage10;
                    }
                    // The dialog is shown before the state check and dismissed at once in the
                    // default branch when state is not "1", "2" or "3".
                    submitDialog.show();
                    switch (state) {
                        case "1":
                            // All three stages send the same id and thums parameters. Only the
                            // endpoint differs: sure for "1", contract for "2" and paymentvoucher
                            // for "3".
                            Map<String, String> stringMap = new HashMap<>();
                            stringMap.put("id", orderId);
                            stringMap.put("thums", uploadImages);
                            ((ImageUploadCallback)model).showProgress();
                            ((OrderDetailsPresenter)presenter).requestData(stringMap, "api/v1/ManagerOrder/sure");
                            break;
                        case "2":
                            stringMap = new HashMap<>();
                            stringMap.put("id", orderId);
                            stringMap.put("thums", uploadImages);
                            ((ImageUploadCallback)model).showProgress();
                            ((OrderDetailsPresenter)presenter).requestData(stringMap, "api/v1/ManagerOrder/contract");
                            break;
                        case "3":
                            stringMap = new HashMap<>();
                            stringMap.put("id", orderId);
                            stringMap.put("thums", uploadImages);
                            ((ImageUploadCallback)model).showProgress();
                            ((OrderDetailsPresenter)presenter).requestData(stringMap, "api/v1/ManagerOrder/paymentvoucher");
                            break;
                        default:
                            submitDialog.dismiss();
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both permissions are checked live through ContextCompat rather than read from
        // grantResults.
        boolean hasPermissionRead = (ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        boolean hasPermissionWrite = (ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        // Only request code 100 is handled. The picker opens only when both read and write storage
        // are granted; otherwise a short toast explains that permissions are needed.
        if (requestCode == 100) {
            if (hasPermissionRead && hasPermissionWrite) {
                ((ImageUploadCallback)model).openImagePicker();
            } else {
                Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 300 with RESULT_OK is handled. The returned content Uri is turned into
        // a file path before the presenter uploads it.
        if (resultCode == RESULT_OK && requestCode == 300) {
            if (data != null) {
                String path = UriPathUtils.getPath(MyApplication.instance, data.getData());
                ((OrderDetailsPresenter)presenter).uploadImage(path);
            } else {
                // A successful result that carries no Intent is reported as a damaged image, and
                // the user is asked to pick again.
                Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
