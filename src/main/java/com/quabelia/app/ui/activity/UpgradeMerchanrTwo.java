/*
 * Collects a shop name, address, image and map position and sends them as a merchant upgrade
 * application through the presenter. BaseActivity supplies the presenter and model built in
 * makePresenter and newModel, and initView must find the widgets before initListener wires them to
 * onClick. The search button geocodes the typed address in the background; onGeocodeSearched
 * writes the first match into the shared latitude and longitude fields, shows them and recentres
 * the map, and submit later sends those fields. The image path runs from choosePicture through the
 * permission result and onActivityResult to uploadImage, and submit reads the uploaded URL from
 * model.imageUrl.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.MerchantUpgradeCallback;
import com.test.LocationHelper;
import com.test.UriPathUtils;
import com.test.LoadingDialog;
import com.test.UpgradeMerchantTwoPresenter;

import java.util.HashMap;

/**
 * Serves as its own click listener, location source and geocode listener, so the buttons and the
 * search results all call back into this one instance and share its fields.
 */
public class UpgradeMerchanrTwo extends BaseActivity<UpgradeMerchantTwoPresenter, MerchantUpgradeCallback>
        implements View.OnClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener{

    @Override
    public int getLayoutId() {
        return R.layout.upgrade_merchar_two;
    }

    private MapView mapView;
    private AMap aMap;
    private LocationHelper locationHelper;

    public ImageView backImageView;
    public EditText shopNameEdit;
    public EditText addressEdit;
    public TextView latitudeText;
    public TextView longitudeText;
    public ImageView pictureView;
    public Button closeButton;
    public Button submitButton;
    private OnLocationChangedListener locationListener = null;

    public LoadingDialog uploadDialog;

    /**
     * Refreshed from the form on each submit press; the request body takes its coordinates from
     * the float fields latitude and longitude instead.
     */
    public String shopName,address,latitudeValue,longitudeValue;
    public TextView moneyText;
    public Button searchButton;
    public LoadingDialog submitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = (MapView)findViewById(R.id.mapview);
        // The map view must receive the saved state before initMap asks it for the AMap object;
        // findViewById here relies on super.onCreate having already set the layout from
        // getLayoutId.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        initMap();
    }

    @Override
    protected UpgradeMerchantTwoPresenter makePresenter() {
        return new UpgradeMerchantTwoPresenter(this);
    }

    @Override
    protected MerchantUpgradeCallback newModel() {
        return new MerchantUpgradeCallback(this);
    }

    @Override
    public void initView() {
        // Every widget found here is used by initListener or onClick, so this must run before
        // either; a missing id would leave a null field and fail there.
        searchButton = (Button)findViewById(R.id.btn);
        moneyText = (TextView)findViewById(R.id.money);
        closeButton = (Button)findViewById(R.id.button1);
        backImageView = (ImageView)findViewById(R.id.register_imageback);

        fixTitlePadding(findViewById(R.id.real_linearlayout1));
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setLoadingText("上传图片中...");

        submitDialog = new LoadingDialog(this);
        submitDialog.setLoadingText("提交中...");
        // Back presses and outside touches can't close the submit dialog, so only an explicit
        // dismiss call closes it once the upgrade request is sent.
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);

        shopNameEdit = (EditText)findViewById(R.id.shop_name);
        addressEdit = (EditText)findViewById(R.id.et_address);
        pictureView = (ImageView)findViewById(R.id.real_picture);
        submitButton = (Button)findViewById(R.id.button2);
        latitudeText = (TextView)findViewById(R.id.latitude);
        longitudeText = (TextView)findViewById(R.id.longitude);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Zoom 15 is set once here; the camera moves in onGeocodeSearched only change the centre,
        // so this zoom level stays.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    @Override
    public void initListener() {
        findViewById(R.id.register_imageback).setOnClickListener(this);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // All three requests share one empty parameter map and are sent in this order, but each is
        // a separate call; nothing in this class reads their results directly.
        HashMap<String, String> map = new HashMap<>();
        presenter.request(map,"api/v1/upgrade/chajia");
        presenter.request(map,"api/v1/upgrade/last_record");
        presenter.request(map,"api/v1/auth/last_record");
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.register_imageback:
                intent = new Intent(this, IndexActivity.class);
                intent.putExtra("kid", "4");
                startActivity(intent);
                finish();
                break;
            case R.id.btn:
                // The trimmed text is kept in inputAddress and geocoded in the background; the
                // coordinates arrive later in onGeocodeSearched, not during this call.
                inputAddress = addressEdit.getText().toString().trim();
                geocodeAddress(inputAddress);
                break;
            case R.id.real_picture:
                pictureView.toString();
                presenter.choosePicture();
                break;
            case R.id.button2:
                shopName = shopNameEdit.getText().toString().trim();
                address = addressEdit.getText().toString().trim();
                latitudeValue = latitudeText.getText().toString();
                longitudeValue = longitudeText.getText().toString();
                // Checks run in order and stop at the first failure, so an empty shop name hides
                // the address and image messages; trimming makes a name of only spaces count as
                // empty.
                if(shopName.equals("")){
                    Toast.makeText(MyApplication.instance,"请输入店铺名称",Toast.LENGTH_SHORT).show();
                }else if(address.equals("")){
                    Toast.makeText(MyApplication.instance,"请输入店铺地址",Toast.LENGTH_SHORT).show();
                }
                else if (model.imageUrl == null){
                    Toast.makeText(MyApplication.instance,"请上传营业执照",Toast.LENGTH_SHORT).show();
                }
                else {
                    submitDialog.show();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    params.put("shop_name", shopName);
                    params.put("thum", model.imageUrl);
                    params.put("address", address);
                    // Coordinates come from the last successful search, not from the text views;
                    // if no search has succeeded, both floats are still 0.0f and are sent as
                    // "0.0".
                    params.put("latitude", String.valueOf(latitude));
                    params.put("longitude", String.valueOf(longitude));
                    params.put("merchant_level","1");
                    presenter.request(params,"api/v1/upgrade/upgrade_application");
                }

                break;
            case R.id.button1:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the first event of a held back key is handled; it goes to IndexActivity with kid
        // set to "4", like the back icon, and returning true stops the default back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK &&keyEvent.getRepeatCount() == 0){
            Intent intent = new Intent(this, IndexActivity.class);
            intent.putExtra("kid", "4");
            startActivity(intent);
            finish();
            return true;
        }
        return  super.onKeyDown(keyCode,keyEvent);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Keeps the listener handed over by the map and starts locationHelper with the application
        // context, which outlives this activity.
        locationListener = onLocationChangedListener;
        locationHelper.start(getApplicationContext());
    }

    @Override
    public void deactivate() {

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle that onCreate later passes to
        // mapView.onCreate, so a recreated screen can restore it.
        mapView.onSaveInstanceState(outState);
    }


    GeocodeSearch geocodeSearch;
    public String inputAddress;
    /**
     * Written by onGeocodeSearched and read when submitting; before any successful search they
     * keep the default 0.0f.
     */
    public float latitude,longitude;

    public void geocodeAddress(String address) {
        // A new GeocodeSearch is built on every call with this activity as listener, so each press
        // sends its own query and every answer lands in onGeocodeSearched.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        GeocodeQuery query = new GeocodeQuery(address, "");
        geocodeSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    //		逆地理编码的回调方法
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {}

    //		地理编码的回调方法
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Any code other than CODE_AMAP_SUCCESS, or an empty list, leaves the previous
        // coordinates and text unchanged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                // Only the first match is used; the double coordinates are cut to float, which
                // holds about seven significant digits, so 116.397128 becomes about 116.39713.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);

                latitude = (float)address.getLatLonPoint().getLatitude();//纬度
                longitude = (float)address.getLatLonPoint().getLongitude();//经度

                latitudeText.setText(String.valueOf(latitude));//纬度
                longitudeText.setText(String.valueOf(longitude));//经度

                // Only the camera centre moves here; no marker is placed for the found point.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude,longitude)));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both permissions are checked again directly instead of reading grantResults, so the
        // picker opens only if read and write are both granted at this moment; other request codes
        // are ignored.
        boolean readPermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        switch (requestCode){
            case 100:
                if (readPermission && writePermission){
                    model.openImagePicker();
                }else {
                    Toast.makeText(MyApplication.instance,"打开系统相册需设置必要权限",Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 300 is handled; a cancelled pick does nothing, and
        // the chosen content URI is turned into a file path before the presenter uploads it.
        if (resultCode == Activity.RESULT_OK && requestCode == 300){
            if (data != null) {
                String path = UriPathUtils.getPath(MyApplication.instance, data.getData());
                presenter.uploadImage(path);
            }else {
                Toast.makeText(MyApplication.instance,"图片损坏，请重新选择",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
