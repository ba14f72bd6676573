/*
 * Collects a shop name, address, image and map position and sends them as a merchant upgrade
 * application through the presenter. The location can be set two ways that share the latitude and
 * longitude fields: each change to the address box is geocoded, and a map tap drops a marker and
 * reverse-geocodes the point back into the address box. mapClickFlag links the two paths so the
 * text written after a tap does not start a new forward search. Image picking runs from
 * choosePicture through the permission result and onActivityResult to uploadImage, and the
 * explanation row opens ExplainActivity.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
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
import com.test.UpgradeMerchantCallback;
import com.test.LocationHelper;
import com.test.ToastUtil;
import com.test.UriPathUtils;
import com.test.LoadingDialog;
import com.test.UpgradeMerchantPresenter;

import java.util.HashMap;

/**
 * Acts as its own click, map-tap, location-source and geocode listener, so widgets, the map and
 * both kinds of search report back into this one instance and its shared fields.
 */
public class UpgradeMerchantActivity
        extends BaseActivity<UpgradeMerchantPresenter, UpgradeMerchantCallback>
        implements View.OnClickListener, AMap.OnMapClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {

    @Override
    public int getLayoutId() {
        return R.layout.upgrade_merchant;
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
     * Refreshed from the form on each submit press; the request takes its coordinates from the
     * float fields latitude and longitude instead.
     */
    public String address, latitudeValue, longitudeValue;
    public TextView moneyText;
    public LoadingDialog submitDialog;
    public LinearLayout explainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.mapview);
        // findViewById relies on super.onCreate having set the layout, and the map view gets the
        // saved state before initMap asks it for the AMap object.
        mapView.onCreate(savedInstanceState);// 此方法必须重写得到地图 就是实时定位

        initMap();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        mapView.onCreate(savedInstanceState);// 此方法必须重写得到地图 就是实时定位

    }

    @Override
    protected UpgradeMerchantPresenter makePresenter() {
        return new UpgradeMerchantPresenter(this);
    }

    @Override
    protected UpgradeMerchantCallback newModel() {
        return new UpgradeMerchantCallback(this);
    }

    @Override
    public void initView() {
        closeButton = (Button) findViewById(R.id.button1);
        moneyText = (TextView) findViewById(R.id.money);
        backImageView = (ImageView) findViewById(R.id.register_imageback);
        fixTitlePadding(findViewById(R.id.real_linearlayout1));
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setLoadingText("上传图片中...");

        submitDialog = new LoadingDialog(this);
        submitDialog.setLoadingText("提交中...");
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);

        shopNameEdit = (EditText) findViewById(R.id.et_shop_name);
        addressEdit = (EditText) findViewById(R.id.et_address);
        // 文本框实时监控，输入地址后进行地理编码
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A value of 1 means the change came from onRegeocodeSearched writing a tapped
                // address, so no search starts; otherwise that text would be geocoded back and
                // could move the marker off the tapped point.
                if (mapClickFlag == 0) {
                    inputAddress = addressEdit.getText().toString().trim();
                    // Every keystroke sends its own request, so typing five characters gives five
                    // searches. Only the result for the latest text sets the coordinates.
                    geocodeAddress(inputAddress);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pictureView = (ImageView) findViewById(R.id.real_picture);
        submitButton = (Button) findViewById(R.id.button2);
        latitudeText = (TextView) findViewById(R.id.latitude);
        longitudeText = (TextView) findViewById(R.id.longitude);
        // initListener attaches a click listener to this row, so it must be found here first.
        explainLayout = (LinearLayout) findViewById(R.id.suoming);


    }

    /**
     * 初始化AMap对象
     */

    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap(); //得到地图
        }
        // Without this registration taps never reach onMapClick, and only typing could set the
        // location.
        aMap.setOnMapClickListener(this);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    @Override
    public void initListener() {
        findViewById(R.id.register_imageback).setOnClickListener(this);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        explainLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        HashMap<String, String> map = new HashMap<>();//储存键值对的map表
        // Three separate requests share one empty map; nothing in this class reads their results
        // directly.
        presenter.request(map, "api/v1/upgrade/chajia");
        presenter.request(map, "api/v1/upgrade/last_record");
        presenter.request(map, "api/v1/auth/last_record");


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_imageback:
                finish();
                break;
            case R.id.suoming:
                Intent intent1 = new Intent(this, ExplainActivity.class);
                startActivity(intent1);
                break;
            case R.id.real_picture:
                pictureView.toString();
                presenter.choosePicture();
                break;
            case R.id.button2:
                String shopName = shopNameEdit.getText().toString().trim();
                address = addressEdit.getText().toString().trim();
                latitudeValue = latitudeText.getText().toString();
                longitudeValue = longitudeText.getText().toString();
                // Checks stop at the first failure, so an empty shop name hides the other
                // messages, and an empty imageUrl blocks sending; each message uses a duration
                // argument of 1000.
                if (shopName.equals("")) {
                    ToastUtil.showToastForDuration(UpgradeMerchantActivity.this,"请输入商铺名称",1000);
                } else if (address.equals("")) {
                    ToastUtil.showToastForDuration(UpgradeMerchantActivity.this,"请输入商铺地址",1000);
                }else if (model.imageUrl.equals("")){
                    ToastUtil.showToastForDuration(UpgradeMerchantActivity.this,"请上传有效证件",1000);
                } else {
                    submitDialog.show();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    params.put("shop_name", shopName);
                    params.put("thum", model.imageUrl);
                    params.put("address", address);
                    // These are the coordinates from the last matching geocode or map tap; if
                    // neither has happened, they are still 0.0f and go out as "0.0".
                    params.put("latitude", String.valueOf(latitude));
                    params.put("longitude", String.valueOf(longitude));
                    params.put("merchant_level", "1");
                    presenter.request(params, "api/v1/upgrade/upgrade_application");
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
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        // Keeps the listener handed over by the map and starts locationHelper with the application
        // context.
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
        // The map state is stored in the bundle that onCreate hands back to mapView.onCreate when
        // the screen is rebuilt.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 地理编码与逆地理编码的查询对象
     */
    GeocodeSearch geocodeSearch;

    /**
     * Last trimmed address text sent for geocoding; onGeocodeSearched drops any result whose query
     * name differs from it.
     */
    public String inputAddress;
    /**
     * Shared by both paths: set by onMapClick before reverse geocoding and by onGeocodeSearched
     * after a matching result, then read on submit.
     */
    public float latitude, longitude;

    public void geocodeAddress(String address) {
        // Each call builds a new GeocodeSearch with this activity as listener, so earlier queries
        // still report here when they finish.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        GeocodeQuery query = new GeocodeQuery(address, "");
        geocodeSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    //		逆地理编码的回调方法
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // On a failed or empty reverse search the address box is left untouched, but the flag is
        // still reset so typing geocodes again.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            ToastUtil.showToastForDuration(UpgradeMerchantActivity.this,"该地点无法获取位置信息",1000);
            mapClickFlag = 0;
            return;
        }
        String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        Log.e("formatAddress", "formatAddress:" + formatAddress);
        Log.e("formatAddress", "rCode:" + rCode);
        // An empty formatted address only adds a message; the box is still overwritten below, so
        // it ends up empty.
        if (formatAddress == null || formatAddress.equals("")) {
            ToastUtil.showToastForDuration(UpgradeMerchantActivity.this,"该地点无法获取位置信息",1000);
        }
        // setText fires the text watcher at once while mapClickFlag is still 1, so no forward
        // search starts; resetting the flag before this line would geocode the new text.
        addressEdit.setText(formatAddress);
        // These values come from the tapped point stored in onMapClick, not from the reverse
        // search result.
        latitudeText.setText(String.valueOf(latitude));
        longitudeText.setText(String.valueOf(longitude));
        Log.i("点击获取的位置", String.valueOf(formatAddress));
        mapClickFlag = 0;
    }

    //地理编码的回调方法
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // The query name must equal the current inputAddress, so stale answers are dropped:
            // after typing "ab" then "abc", a late answer for "ab" fails this check.
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0
                    && geocodeResult.getGeocodeQuery() != null && inputAddress != null
                    && inputAddress.equals(geocodeResult.getGeocodeQuery().getLocationName())) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);

                // Coordinates are cut from double to float, about seven significant digits, so
                // 39.9087209 is kept as roughly 39.90872.
                latitude = (float) address.getLatLonPoint().getLatitude();//纬度
                longitude = (float) address.getLatLonPoint().getLongitude();//经度

                latitudeText.setText(String.valueOf(latitude));//纬度
                longitudeText.setText(String.valueOf(longitude));//经度

                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
//              在指定位置添加标记
                MarkerOptions markerOptions = new MarkerOptions();
                // Same marker icon as onMapClick, so both paths show the chosen point the same
                // way.
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ditu3));
                markerOptions.position(new LatLng(latitude, longitude));
                // Earlier markers are cleared so only the latest location is shown.
                aMap.clear();
                aMap.addMarker(markerOptions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both permissions are rechecked directly rather than read from grantResults; the picker
        // opens only if read and write are granted, and codes other than 100 are ignored.
        boolean readPermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 100:
                if (readPermission && writePermission) {
                    model.openImagePicker();
                } else {
                    Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 300 is handled; a cancelled pick does nothing, and
        // the content URI is turned into a file path for upload.
        if (resultCode == Activity.RESULT_OK && requestCode == 300) {
            if (data != null) {
                String path = UriPathUtils.getPath(MyApplication.instance, data.getData());
                presenter.uploadImage(path);
            } else {
                Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //地图点击事件
    @Override
    public void onMapClick(LatLng latLng) {
        // The flag is raised before any other step so the address text written by the later
        // reverse-search callback is not geocoded again.
        mapClickFlag = 1;
        // Clearing first removes the marker from an earlier tap or search, so only this point is
        // marked.
        aMap.clear();
        latitude = (float) latLng.latitude;
        longitude = (float) latLng.longitude;

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ditu3));
        markerOptions.position(latLng);
        aMap.addMarker(markerOptions);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

        //实现逆地理编码
        regeocodeLocation(latLng);
    }

    private void regeocodeLocation(LatLng latLng) {
        //实例化GeocodeSearch对象并设置监听
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        //逆地理编码查询条件
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // 20 is the search radius around the point and GeocodeSearch.AMAP says the point is in
        // AMap's own coordinate system; the answer arrives in onRegeocodeSearched.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 20, GeocodeSearch.AMAP);
        //异步得到地址
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    // 为1时地址框的变化来自地图点击，不再触发地理编码
    public int mapClickFlag = 0;
}
