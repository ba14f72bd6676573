/*
 * Shows an AMap 2D map that centres on the device's location. The user can tap a point to drop a
 * marker and see its address, or move the map to an address typed into a text field. The activity
 * is the map's LocationSource: the map calls activate, which stores the listener and starts
 * LocationHelper, and the helper's callback moves the camera, reports the fix and adds a marker.
 * Map taps run a reverse geocode that writes its result into the text field, the button runs a
 * forward geocode on that field's text, and lifecycle calls are passed through to the MapView.
 */
package com.quabelia.app.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.quabelia.app.R;
import com.test.LocationHelper;
import com.test.ToastUtil;

public class GaodeMapActivity extends AppCompatActivity implements View.OnClickListener, AMap.OnMapClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {
    EditText et;

    private MapView mapView;//地图view
    private AMap aMap;//地图management
    private LocationHelper locationHelper;//定位
    /**
     * Set in activate and called from the location callback, so a fix must not arrive before the
     * map has activated this source.
     */
    private LocationSource.OnLocationChangedListener mListener = null;
    public String address;
    public Button btn;
    GeocodeSearch geocoderSearch;
    /**
     * Coordinates of the most recent map tap, kept as doubles.
     */
    public double latitude;
    public double longitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaode_map);
        //获取view
        mapView = (MapView) findViewById(R.id.mapview);
        //创建
        mapView.onCreate(savedInstanceState);
        //获取amap
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(this);
        //初始化新数据
        initMap();
    }

    /**
     * 初始化amap对象
     */
    private void initMap() {
        et = (EditText) findViewById(R.id.et);
        // The field is read once here at start-up; onClick reads it again before each search.
        address = et.getText().toString().trim();
        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(this);

        // Fetches the map again if onCreate did not obtain one.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setOnMapClickListener(this);
        //定位蓝色箭头
        initLocation();
        //设置是否可触发定位并显示定位层
        aMap.setMyLocationEnabled(true);
        //设置缩放比例
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    /**
     * 定位蓝色箭头
     */
    private void initLocation() {

        locationHelper = new LocationHelper();
        locationHelper.setLocationCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(String address, double latitude, double longitude, AMapLocation aMapLocation) {
                //定位获取位置后操作
                //移动镜像倒定位位置
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
                //显示
                mListener.onLocationChanged(aMapLocation);
                //绘制并显示蓝色图标
                aMap.addMarker(locationHelper.createMarker(address, latitude, longitude));
            }
        });
        // The source is registered here, before initMap enables the location layer, which is the
        // point at which the map calls activate.
        aMap.setLocationSource(this);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.mListener = onLocationChangedListener;
        // Location is started only after mListener is stored, because the callback calls
        // mListener.
        locationHelper.start(this.getApplicationContext());
    }

    /**
     * Does nothing, so location keeps running until onDestroy stops the helper.
     */
    @Override
    public void deactivate() {

    }

    /**
     * 必须重写以下方法
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the helper was never created.
        if (locationHelper != null) locationHelper.stop();
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    public void searchAddress(String address) {
        // A new GeocodeSearch is made for each search, and results come back asynchronously to
        // onGeocodeSearched on this activity.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // The text is passed as the address. An empty city searches nationwide.
        GeocodeQuery geocodeQuery = new GeocodeQuery(address, "");
        geocoderSearch.getFromLocationNameAsyn(geocodeQuery);

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Unlike the forward search, rCode is not checked here. Any non-null address is shown, and
        // rCode is only logged and included in the toast.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();

        Log.e("formatAddress", "formatAddress:" + formatAddress);
        Log.e("formatAddress", "rCode:" + rCode);
        et.setText(formatAddress);
        ToastUtil.show(this, formatAddress + "----" + rCode, 10000);

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Only the first match is used.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {

                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();
                // Coordinates are narrowed to float before the LatLng is built, so they keep only
                // about seven significant digits.
                float lat = (float) (latLonPoint.getLatitude());
                float lng = (float) (latLonPoint.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));

            }
        }
    }

    /**
     * 监听点击地图实现功能
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Clears every marker first, including the one added on a location fix, so only the tapped
        // point stays marked.
        aMap.clear();
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.about_us));
        markerOptions.position(latLng);
        // This shows the pair of coordinates, for example 39.9,116.4.
        ToastUtil.show(this, latitude + "," + longitude, 1000);
        aMap.addMarker(markerOptions);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

        // The address for the tapped point arrives later, in onRegeocodeSearched.
        reverseGeocode(latLng);

    }

    private void reverseGeocode(LatLng latLng) {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // latLonPoint 地理坐标点 radius 查询范围
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // The field may hold an address written by a reverse geocode, in which case the
                // button searches that text.
                address = et.getText().toString().trim();
                searchAddress(address);

                break;

            default:
                break;
        }
    }
}
