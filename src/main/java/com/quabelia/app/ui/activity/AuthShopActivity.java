/*
 * Collects a shop application: a certificate picture, an address with coordinates, and the
 * merchant level from the "merchant_level" extra. The address field and the map feed each other
 * through AMap geocoding. Typing starts a forward geocode, and a matching result sets latitude and
 * longitude, moves the map and drops a marker. Tapping the map sets the coordinates directly and
 * starts a reverse geocode whose address is written back into the field. mapClickState keeps that
 * write-back from starting another lookup, latitude equal to 0 means no usable coordinates yet,
 * and submit posts everything to api/v1/auth/auth.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.AuthShopPresenter;
import com.test.AuthShopPresenter2;
import com.test.LocationHelper;
import com.test.LoadingDialog;
import com.test.ToastUtil;
import com.test.UriPathUtils;

import java.util.HashMap;

/**
 * 商铺认证申请
 */
public class AuthShopActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Its lifecycle is forwarded in onCreate, onResume, onPause and onDestroy below, as the AMap
     * MapView requires.
     */
    private MapView mapView;
    /**
     * Taken from mapView once in initMap and reused for camera moves, markers and the click
     * listener.
     */
    private AMap aMap;


    //返回图片
    public ImageView backImage;
    //商铺的名字
    public EditText shopNameEdit;
    //上传照片
    public ImageView uploadImage;
    //上传照片的dialog
    public LoadingDialog uploadDialog;
    //取消按钮
    public Button cancelButton;
    //提交按钮
    public Button submitButton;

    //地址
    public EditText addressEdit;
    //纬度
    public TextView latitudeText;
    //经度
    public TextView longitudeText;

    public TextView levelText;

    /**
     * Raw "merchant_level" extra read in initView and sent unchanged as merchant_level on submit.
     */
    public String merchantLevel;

    public LinearLayout explainLayout;

    /**
     * 提交地址之前，判断用户地址是否输入正确。
     */
    GeocodeSearch geocodeSearch;
    //用户输入的地址
    public String typedAddress;
    //经纬度
    public float longitude;
    /**
     * 0 is the "no coordinates" marker: each forward lookup for typed text resets it, and submit
     * refuses while it is 0. Only a matching geocode result or a map tap sets it and longitude.
     */
    public float latitude = 0;
    //提交的信息
    public String address = "";
    /**
     * longitudeStr and latitudeStr are filled on submit but not put in the request, which uses the
     * float fields instead.
     */
    public String longitudeStr = "";
    public String latitudeStr = "";

    //提交dialog
    public LoadingDialog submitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.apply_for_shop_authentication_one;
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mapView is looked up only after super.onCreate, so the layout must already be in place.
        // It receives the saved state before initMap asks it for the map.
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    /**
     * Set by activate to the listener AMap passes in.
     */
    private LocationSource.OnLocationChangedListener locationListener = null;

    private LocationHelper locationHelper;

    //点击地图回填地址时为1，此时输入框变化不再按地址查询
    public int mapClickState = 0;

    protected AuthShopPresenter makePresenter() {
        return new AuthShopPresenter(this);
    }

    protected AuthShopPresenter2 newModel() {
        return new AuthShopPresenter2(this);
    }

    /**
     * Zooms to level 15 and turns on the my-location layer. This activity is the map's click
     * listener, so every tap goes to onMapClick.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setOnMapClickListener(this);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
    }

    @Override
    public void initView() {
        submitDialog = new LoadingDialog(this);
        submitDialog.setMessage("提交中");
        submitDialog.setCanceledOnTouchOutside(false);
        submitDialog.setCancelable(false);

        explainLayout = (LinearLayout) findViewById(R.id.ll_shuoming);
        backImage = (ImageView) findViewById(R.id.register_imageback);
        fixTitlePadding(findViewById(R.id.real_linearlayout1));
        //商铺名字
        shopNameEdit = (EditText) findViewById(R.id.shop_name);
        //上传证件照片
        uploadImage = (ImageView) findViewById(R.id.upload_picture);
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setMessage("上传图片中...");
        //取消和提交按钮
        cancelButton = (Button) findViewById(R.id.btn1);
        submitButton = (Button) findViewById(R.id.btn2);
        //地址
        addressEdit = (EditText) findViewById(R.id.shop_add);
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts a new asynchronous geocode. Only a result for the current
                // text sets latitude and longitude.
                if (mapClickState == 0) {
                    // Resetting latitude before the lookup blocks submit until the result for this
                    // exact text arrives. For example, after typing "abc", the results for "a" and
                    // "ab" no longer match the field and are dropped, and only the "abc" result
                    // sets coordinates.
                    latitude = 0;
                    typedAddress = addressEdit.getText().toString().trim();
                    geocodeAddress(typedAddress);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //经纬度
        latitudeText = (TextView) findViewById(R.id.latitude);
        longitudeText = (TextView) findViewById(R.id.longitude);
        //商铺等级
        levelText = (TextView) findViewById(R.id.tv_select_sort);
        merchantLevel = getIntent().getStringExtra("merchant_level");
        // "1" shows 商铺-VIP and "0" shows 商铺-普通. Any other value toasts "merchant_level" followed
        // by the value and leaves the label as the layout set it; that value is still sent on
        // submit.
        if (merchantLevel.equals("1")) {
            levelText.setText("商铺-VIP");
        } else if (merchantLevel.equals("0")) {
            levelText.setText("商铺-普通");
        } else {
            Toast.makeText(MyApplication.instance, "merchant_level" + merchantLevel, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void initData() {
        backImage.setOnClickListener(this);
        uploadImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        explainLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shuoming:
                Intent intent1 = new Intent(this, ExplainActivity.class);
                startActivity(intent1);
                break;
            case R.id.register_imageback:
                //返回
                finish();
                break;
            case R.id.upload_picture:
                //上传证件照片
                uploadImage.toString();
                ((AuthShopPresenter) presenter).pickImage();
                break;
            case R.id.btn1:
                //取消
                finish();
                break;
            case R.id.btn2:

                //地址，经纬度
                address = addressEdit.getText().toString().trim();
                longitudeStr = longitudeText.toString().trim();
                latitudeStr = latitudeText.toString().trim();
                // Checks run in order: address, then the model's picture URL, then coordinates,
                // and only the first failure toasts. An address typed without a matching geocode
                // result fails the last check.
                if (address.equals("")) {
                    ToastUtil.showToastForDuration(AuthShopActivity.this, "请输入商铺地点", 1000);
                } else if (((AuthShopPresenter2) model).imageUrl.equals("")) {
                    ToastUtil.showToastForDuration(AuthShopActivity.this, "请上传有效证件照片", 1000);
                } else if (latitude == 0) {
                    ToastUtil.showToastForDuration(AuthShopActivity.this, "请输入正确的地址", 1000);
                } else {
                    //提交
                    HashMap<String, String> params = new HashMap<String, String>();
                    submitDialog.show();
                    params.put("thum", ((AuthShopPresenter2) model).imageUrl);
                    // Coordinates are sent as the float fields turned to text. A longitude near
                    // 116 is held in steps of about 0.0000076 degrees, because a float's spacing
                    // there is 2^-17.
                    params.put("longitude", String.valueOf(longitude));
                    params.put("latitude", String.valueOf(latitude));
                    params.put("address", address);
                    params.put("merchant_level", merchantLevel);
                    ((AuthShopPresenter) presenter).request(params, "api/v1/auth/auth");
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Grant state is read through ContextCompat, not from grantResults. For request 100 the
        // picker opens only if both read and write storage are granted; otherwise a toast asks for
        // them.
        boolean readStorage = (ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        boolean writeStorage = (ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        switch (requestCode) {
            case 100: {
                if (!(readStorage && writeStorage)) {
                    Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
                } else {
                    ((AuthShopPresenter2) model).openImagePicker();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 300 is handled. The picked image's URI is turned
        // into a file path and passed to the presenter to upload, and a null Intent shows a toast
        // instead.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300:
                    if (data != null) {
                        String imagePath = UriPathUtils.getPath(MyApplication.instance, data.getData());
                        //上传选中的图片
                        ((AuthShopPresenter) presenter).uploadImage(imagePath);
                    } else {
                        Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }


    /**
     * 地图需要的方法
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationListener = listener;
        locationHelper.start(getApplicationContext());
    }

    @Override
    public void deactivate() {

    }

    /**
     * 地址建立经纬度
     */
    public void geocodeAddress(String typeAddress) {
        // A new GeocodeSearch is built on every call, with this activity as listener. The typed
        // text is passed as the name, with no city restriction.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        GeocodeQuery query = new GeocodeQuery(typeAddress, "");
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 经纬度生成一个地址！=====点击地图
     */

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // A failure code, a null result or a missing address toasts and resets mapClickState to 0
        // so typing geocodes again. The field keeps its old text.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            ToastUtil.showToastForDuration(AuthShopActivity.this, "该地点无法获取位置信息", 1000);
            mapClickState = 0;
            return;
        }
        String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        Log.e("formatAddress", "formatAddress:" + formatAddress);
        Log.e("formatAddress", "rCode:" + rCode);
        // An empty address still toasts, but the code goes on to write it into the field along
        // with the tapped coordinates.
        if (formatAddress == null || formatAddress.equals("")) {
            ToastUtil.showToastForDuration(AuthShopActivity.this, "该地点无法获取位置信息", 1000);
        }
        // setText fires the address watcher while mapClickState is still 1, so no forward geocode
        // runs and latitude is not reset. Clearing the flag before this line would turn the
        // written address into a new lookup.
        addressEdit.setText(formatAddress);
        // These show the coordinates onMapClick stored, not values taken from the result.
        latitudeText.setText(String.valueOf(latitude));
        longitudeText.setText(String.valueOf(longitude));
        Log.i("点击获取的位置", String.valueOf(formatAddress));
        mapClickState = 0;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Only the first match is used, and its coordinates are narrowed to float.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && geocodeResult != null && geocodeResult.getGeocodeQuery() != null
                && addressEdit.getText().toString().trim().equals(geocodeResult.getGeocodeQuery().getLocationName())
                && geocodeResult.getGeocodeAddressList() != null
                && geocodeResult.getGeocodeAddressList().size() > 0) {
            GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
            float aLatitude = (float) address.getLatLonPoint().getLatitude();
            float aLongitude = (float) address.getLatLonPoint().getLongitude();
            latitude = aLatitude;
            longitude = aLongitude;
            this.latitudeText.setText(String.valueOf(latitude));
            this.longitudeText.setText(String.valueOf(longitude));
            //移动地图到该地址，显示经纬度
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aLatitude, aLongitude)));

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ditu3)); //自定义图标
            markerOptions.position(new LatLng(aLatitude, aLongitude)); //图标坐标
            // Clearing before adding leaves a single marker, for the latest match.
            aMap.clear();
            aMap.addMarker(markerOptions);

        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Set first so the address written back by the reverse geocode is not looked up again. The
        // tapped point becomes the coordinates at once, narrowed to float, so submit no longer
        // waits on a geocode.
        mapClickState = 1;
        aMap.clear();
        latitude = (float) latLng.latitude;
        longitude = (float) latLng.longitude;
        //自定义坐标点
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ditu3)); //自定义图标
        markerOptions.position(latLng); //图标坐标
        aMap.addMarker(markerOptions);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

        //点击地图改变地址
        reverseGeocode(latLng);
    }

    private void reverseGeocode(LatLng latLng) {
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Asks for the address within 20 metres of the point, in AMap coordinates; the answer
        // arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

}
