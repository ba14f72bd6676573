/*
 * Collects a shop upgrade application (shop name, address, licence image, merchant level and a map
 * position) and passes it to the presenter for submission. Coordinates can come from two paths,
 * and both write the shared latitude and longitude fields and the coordinate text views. Typing an
 * address starts a forward geocode, and its first matching result moves the map and places a
 * marker. Tapping the map sets the point directly and starts a reverse geocode that writes the
 * found address back into the field, with searchMode keeping that write from starting another
 * forward search. The MapView gets its lifecycle calls forwarded from this fragment's own
 * callbacks.
 */
package com.quabelia.app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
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
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.ExplainActivity;
import com.test.UpgradeUploadCallback;
import com.test.LocationHelper;
import com.test.ToastUtil;
import com.test.UriPathUtils;
import com.test.LoadingDialog;
import com.test.UpgradePresenter2;

import java.util.HashMap;

public class UpgradeFragmentTwo extends BaseFragment<UpgradePresenter2, UpgradeUploadCallback> implements View.OnClickListener, AMap.OnMapClickListener,LocationSource ,GeocodeSearch.OnGeocodeSearchListener{

    /**
     * Holds the last trimmed address text that the text watcher sent to forward geocoding.
     */
    public String searchAddress;
    private MapView mapView;
    private AMap aMap;

    // 定位
    private LocationHelper locationHelper;
    // 记录获取的经纬度
    public float latitude;
    /**
     * These are the coordinates that get submitted, kept as float, so both geocoding and map taps
     * narrow their double values here. When both are still 0, the submit check treats the position
     * as not yet chosen.
     */
    public float longitude;
    // 输入店铺名称
    public EditText shopNameInput;
    // 输入店铺地址
    public EditText addressInput;
    // 获取的真实照片
    public ImageView pictureView;
    // 取消
    public Button cancelButton;
    // 提交
    public Button submitButton;
    // 记录手动选取的经纬度
    public double tappedLatitude;
    /**
     * Holds the full double values of the last map tap; only their float copies are shown and
     * submitted.
     */
    public double tappedLongitude;
    // 商家级别选择
    public RadioGroup levelGroup;
    // 纬度
    public TextView latitudeView;
    // 经度
    public TextView longitudeView;
    // 商家级别, 1-vip商家, 0-普通商家
    public String merchantLevel = "1";
    /**
     * This is replaced with a new instance on every forward and reverse search. This fragment is
     * the listener for both result callbacks.
     */
    GeocodeSearch geocodeSearch;
    // 加载对话框
    public LoadingDialog uploadDialog;
    public LoadingDialog submitDialog;
    // 店铺名称
    public String shopName;
    // 地址
    public String address;
    // 纬度
    public String latitudeText;
    // 经度
    public String longitudeText;
    /**
     * AMap supplies this in activate(); the location callback forwards each fix to it so the map's
     * location layer can draw.
     */
    private LocationSource.OnLocationChangedListener locationListener = null;
    // 0-输入地址时自动查询经纬度, 1-点击地图选点
    public int searchMode = 0;
    public LinearLayout explainLayout;

    @Override
    public UpgradePresenter2 makePresenter() {
        return new UpgradePresenter2(this);
    }

    @Override
    public UpgradeUploadCallback newModel() {
        return new UpgradeUploadCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.upgrade_two;
    }

    @Override
    public void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The layout is inflated with the application context and no parent. MapView.onCreate gets
    	// the saved state here, before any of the other MapView lifecycle calls forwarded further
    	// down.
    	rootView=View.inflate(MyApplication.instance, getLayoutId(), null);
		mapView = (MapView) rootView.findViewById(R.id.dt);
    	mapView.onCreate(savedInstanceState);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        explainLayout = (LinearLayout) rootView.findViewById(R.id.suoming);
        // Several views are looked up in the hosting activity instead of rootView (the shop name,
        // picture, buttons, coordinate labels and radio group). Those ids must therefore exist in
        // the activity's layout.
        getActivity().findViewById(R.id.activity_llone).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.activity_lltwo).setVisibility(View.VISIBLE);

        //显示地图
        initMap();
        // The upload dialog keeps its default cancel behaviour. The submit dialog is made
        // non-cancellable, both by back press and by touching outside it.
        uploadDialog = new LoadingDialog(getActivity());
        uploadDialog.setLoadingText("上传图片中...");

        submitDialog = new LoadingDialog(getActivity());
        submitDialog.setLoadingText("提交中...");
        submitDialog.setCancelable(false);
        submitDialog.setCanceledOnTouchOutside(false);

        shopNameInput = (EditText) getActivity().findViewById(R.id.shop_name);

        addressInput = (EditText) rootView.findViewById(R.id.et_address);

        // This watcher fires on every text change, including the programmatic setText in
        // onRegeocodeSearched. Each forward search therefore depends on the searchMode guard.
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // In mode 1 (after a map tap) the incoming reverse-geocoded address is not
                // geocoded again. This keeps the tapped point from being replaced by a forward
                // lookup of its own address.
                if (searchMode == 0) {
                    // 根据地址自动获取经纬度
                    searchAddress = addressInput.getText().toString().trim();
                    searchLocation(searchAddress);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pictureView = (ImageView) getActivity().findViewById(R.id.real_picture);

        cancelButton = (Button) getActivity().findViewById(R.id.button1);

        submitButton = (Button) getActivity().findViewById(R.id.button2);

        latitudeView = (TextView) getActivity().findViewById(R.id.latitude);

        longitudeView = (TextView) getActivity().findViewById(R.id.longitude);

        levelGroup = (RadioGroup) getActivity().findViewById(R.id.rg);

        // Both branches make the same two activity sections visible, so the only real difference
        // between them is merchantLevel. Here "1" is sent for the vip button and "0" for any other
        // checked id.
        levelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) getActivity().findViewById(checkedId);

                if (checkedId == R.id.vip) {
                    getActivity().findViewById(R.id.activity_llone).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.activity_lltwo).setVisibility(View.VISIBLE);
                    // VIP商家
                    merchantLevel = "1";
                    Log.i("vip",merchantLevel);
                } else {
                    // 普通商家
                    Log.i("pt",merchantLevel);
                    getActivity().findViewById(R.id.activity_llone).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.activity_lltwo).setVisibility(View.VISIBLE);
                    merchantLevel = "0";
                }

            }
        });

    }

    @Override
    public void initData() {
        // All four views route to onClick, which tells them apart by view id.
        pictureView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        explainLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_picture:
                // 选择图片
                pictureView.toString();
                // The presenter starts picture selection. The image it leads to comes back through
                // onRequestPermissionsResult and onActivityResult below.
                presenter.selectPicture();
                break;
            case R.id.button1:
                // Cancel closes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.button2:

                shopName = shopNameInput.getText().toString().trim();

                address = addressInput.getText().toString().trim();

                // The label texts are read for the fields, but the request below is built from the
                // float latitude and longitude fields.
                latitudeText = latitudeView.getText().toString();

                longitudeText = longitudeView.getText().toString();

                // Checks run in order (name, address, picture, coordinates), and the first failure toasts and
                // stops the submit.
                if (shopName.equals("")) {
                    ToastUtil.showToastForDuration(getActivity(), "请输入店铺名称", 1000);
                    return;
                }

                if (address.equals("")) {
                    ToastUtil.showToastForDuration(getActivity(), "请输入店铺地址", 1000);
                    return;
                }

                // A missing imageUrl on the model means no licence image has been uploaded yet.
                if (model.imageUrl == null) {
                    ToastUtil.showToastForDuration(getActivity(), "请上传营业执照", 1000);
                    return;
                }

                // Both values are 0 only when neither a geocode result nor a map tap has set a
                // point.
                if (latitude == 0 && longitude == 0) {
                    ToastUtil.showToastForDuration(getActivity(), "请获取经纬度", 1000);
                    return;
                }

                HashMap<String, String> map = new HashMap<>();

                // The non-cancellable dialog is shown before the request is sent and is not
                // dismissed in this class.
                submitDialog.show();

                // The type value is always "1" for this request, and thum carries the uploaded
                // image URL from the model.
                map.put("type", "1");
                map.put("shop_name", shopName);
                // 营业执照地址
                map.put("thum", model.imageUrl);
                map.put("address", address);
                // 纬度
                map.put("latitude", String.valueOf(latitude));
                // 经度
                map.put("longitude", String.valueOf(longitude));
                // 1-vip商家, 0-普通商家
                map.put("merchant_level", merchantLevel);

                // The map and the endpoint path are handed to the presenter, which performs the
                // request.
                presenter.submit(map, "api/v1/upgrade/upgrade_application");

                break;
            case R.id.suoming:
                Intent intent=new Intent(getActivity(), ExplainActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 判断用户是否同意获取权限
        boolean readPermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writePermission = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // For request code 100, the current READ and WRITE external storage grants are checked
        // directly instead of reading grantResults. Both must be granted before the image picker
        // opens.
        switch (requestCode) {
            case 100:

                // 如果用户同意权限, 打开相册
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

        // Only a successful result for request code 300 is handled; cancelled picks and other
        // codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 300) {

            // 获取图片绝对路径
            if (data != null) {
                // The returned content Uri is resolved to a file path, and that path is handed to
                // the presenter for upload.
                presenter.uploadImage(UriPathUtils.getPathFromUri(MyApplication.instance, data.getData()));
            } else {
                Toast.makeText(MyApplication.instance, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that happens before initView has created the helper.
        if (locationHelper != null) locationHelper.stop();
        // The map is destroyed after the location helper has stopped, so no further location
        // callbacks reach the map afterwards.
        mapView.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理

        mapView.onSaveInstanceState(outState);
    }

    /**
     * 初始化地图引擎
     */
    private void initMap() {

        //初始化地图控制器对象
        if (aMap == null) {
            // The AMap controller is fetched only once; a repeated initMap call reuses it.
            aMap = mapView.getMap();
        }
        // 实现点击事件
        aMap.setOnMapClickListener(this);
        // 定位设置
        initLocation();
        // 设置默认缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        // 显示定位蓝点
        aMap.setMyLocationEnabled(true);

    }

    private void initLocation() {

        // The location callback recentres the map, forwards the fix to the location layer and adds
        // a marker. Markers from repeated fixes pile up until aMap.clear() runs in a geocode or
        // tap handler.
        locationHelper = new LocationHelper();

        locationHelper.setLocationCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(String address, double latitude, double longitude, AMapLocation mapLocation) {
                // 改变地图中心到当前定位的位置
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new com.amap.api.maps2d.model.LatLng(latitude, longitude)));

                // 显示定位图层
                locationListener.onLocationChanged(mapLocation);

                // 标记定位位置
                aMap.addMarker(locationHelper.createMarker(address, latitude, longitude));
            }
        });
        // Setting this fragment as the location source is what makes AMap call activate(), and
        // activate() is where the location helper is started.
        aMap.setLocationSource(this);

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {

        // The listener has to be stored before start(), because the location callback calls it on
        // every fix.
        locationListener = onLocationChangedListener;

        //启动定位
        locationHelper.start(getActivity().getApplicationContext());

    }

    /**
     * Nothing is stopped here, so location updates keep running until onDestroy stops the helper.
     */
    @Override
    public void deactivate() {

    }
    /**
     * 逆地址编码搜索回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // On any failure, searchMode is put back to 0 so that typing in the address field triggers
        // forward geocoding again.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            ToastUtil.showToastForDuration(getActivity(), "该地点无法获取位置信息", 1000);
            searchMode = 0;
            return;
        }
        String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();

        Log.e("formatAddress", "formatAddress:"+ formatAddress);
        Log.e("formatAddress", "rCode:" + rCode);
        // An empty or null address still gets written into the field after the toast.
        if (formatAddress == null || formatAddress.equals("")) {
            ToastUtil.showToastForDuration(getActivity(), "该地点无法获取位置信息", 1000);
        }
        // searchMode is still 1 at this point, so the text watcher skips the forward search. It is
        // only reset to 0 after the text is set.
        addressInput.setText(formatAddress);
        Log.i("点击获取的位置", String.valueOf(formatAddress));
        searchMode = 0;
    }

    /**
     * 地址编码搜索回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

        // Only CODE_AMAP_SUCCESS with at least one candidate for the text now in the field changes
        // anything. Otherwise the coordinates and markers stay as they were.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // Results for stale text are dropped. For example, if "ab" and then "abc" are typed,
            // the reply for "ab" no longer matches the field and is ignored. Only the first
            // candidate in the list is used.
            if (geocodeResult != null && geocodeResult.getGeocodeQuery() != null
                    && addressInput.getText().toString().trim().equals(geocodeResult.getGeocodeQuery().getLocationName())
                    && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                LatLonPoint location = address.getLatLonPoint();
                // clear() removes every marker, including those added by the location callback,
                // before the single geocoded marker is placed.
                aMap.clear();

                // The double coordinates are narrowed to float, and those float values are what
                // gets displayed, centred on and submitted.
                latitude = (float)location.getLatitude();

                longitude = (float)location.getLongitude();

                latitudeView.setText(String.valueOf(latitude));

                longitudeView.setText(String.valueOf(longitude));

                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));

                MarkerOptions markerOption = new MarkerOptions();

                markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ditu3));

                markerOption.position(new LatLng(latitude, longitude));

                aMap.addMarker(markerOption);

            }
        }

    }

    public void searchLocation(String address) {

        // A new searcher is created for each call, and the result arrives asynchronously in
        // onGeocodeSearched.
        geocodeSearch = new GeocodeSearch(getContext());

        geocodeSearch.setOnGeocodeSearchListener(this);

        GeocodeQuery query = new GeocodeQuery(address, "");
        geocodeSearch.getFromLocationNameAsyn(query);

    }

    /**
     * 点击地图获取经纬度
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // searchMode must be set before the reverse geocode starts, so that the address it writes
        // back does not trigger a forward search.
        searchMode = 1;
        // Existing markers are cleared, so only the tapped point stays marked.
        aMap.clear();
        tappedLatitude = latLng.latitude;
        tappedLongitude = latLng.longitude;

        latitude = (float)tappedLatitude;

        longitude = (float)tappedLongitude;

        // The labels show the float copies, which are the same values the submit request will
        // send.
        latitudeView.setText(String.valueOf(latitude));

        longitudeView.setText(String.valueOf(longitude));

        MarkerOptions markerOption = new MarkerOptions();

        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ditu3));

        markerOption.position(latLng);

        aMap.addMarker(markerOption);

        // The camera is centred on the exact tapped LatLng, not on its float copy.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // 解析经纬度, 返回地址
        reverseGeocode(latLng);

    }

    private void reverseGeocode(LatLng latLng) {

        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);

        // The query uses a 20-metre radius around the point, with coordinates in the AMAP system;
        // the result arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 20f, GeocodeSearch.AMAP);

        geocodeSearch.getFromLocationAsyn(query);

    }

}
