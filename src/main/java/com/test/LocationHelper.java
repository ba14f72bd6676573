/*
 * Wraps an AMap location client. Once started, the client delivers repeated fixes to
 * onLocationChanged, which turns each successful fix into a joined address string plus coordinates
 * and hands them to the registered LocationCallback. start and stop share the single client field,
 * so start always tears down any running client first. createMarker builds a map marker from the
 * values the callback receives and keeps no state of its own.
 */
package com.test;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.quabelia.app.R;

public class LocationHelper implements AMapLocationListener {

    /**
     * Must be set before the first successful fix arrives, since onLocationChanged calls it
     * without a null check.
     */
    private LocationCallback callback;
    /**
     * Null when no client is running; stop relies on this to run its cleanup at most once per
     * client.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;


    /**
     * Each call releases the client of an earlier call and creates a new one. Updates repeat every
     * 2000 ms in battery-saving mode, with address lookup on and mock locations refused.
     */
    public void start(Context context) {
        stop();
        //初始化定位
        locationClient = new AMapLocationClient(context.getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(this);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否只定位一次
        locationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        locationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        locationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);

        //启动定位
        locationClient.startLocation();
    }

    /**
     * Stops the updates and releases the client; the screen calls this when it is destroyed.
     */
    public void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            // Clearing the field lets a second stop, or the stop inside start, skip the client
            // that was already destroyed.
            locationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Null results are dropped. A nonzero error code is only logged, and the callback is not
        // called.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                String country = amapLocation.getCountry();//获取国家
                String province = amapLocation.getProvince();//获取省份
                String city = amapLocation.getCity();//获取城市
                String district = amapLocation.getDistrict();//获取城区
                String street = amapLocation.getStreet();//街道
                double lat = amapLocation.getLatitude();//获取纬度
                double lon = amapLocation.getLongitude();//获取经度
                // The parts are joined with no separator, in the order country, province, city,
                // district, street.
                String address = country + province + city + district + street;
                callback.onLocation(address, lat, lon, amapLocation);
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    public MarkerOptions createMarker(String address, double lat, double lon) {
        MarkerOptions markerOption = new MarkerOptions();
        // The icon comes from a fixed resource. The title carries the address, and the snippet
        // carries the latitude and longitude values.
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.about_us));
        //设置经纬度
        markerOption.position(new LatLng(lat, lon));
        //设置标题为地址
        markerOption.title(address);
        //设置marker的下一行的详细的内容为经纬度
        markerOption.snippet("\u7eac\u5ea6:" + lat + "   \u7ecf\u5ea6:" + lon);
        markerOption.period(100);
        return markerOption;
    }

    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public interface LocationCallback {
        void onLocation(String address, double lat, double lon, AMapLocation location);
    }
}
