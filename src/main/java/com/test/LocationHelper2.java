package com.test;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quabelia.app.MyApplication;
import com.quabelia.app.ui.activity.HelpFindCarActivity;
import com.quabelia.app.ui.activity.HelpSellCarActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Receives AMap location fixes and publishes the results through MyApplication statics:
 * coordinates, the city in locatedCity and the province in currentProvince.
 */
public class LocationHelper2 implements AMapLocationListener {
    public Context context;
    /**
     * The listener and every option are set before startLocation, so the first fix already comes
     * here with address data and high accuracy. The interval 60000 is in milliseconds, one fix per
     * minute.
     */
    public void start(Context context) {
        // locationStarted works as a once-only latch: while it stays 1, later calls return before a
        // second client is created.
        if (MyApplication.locationStarted==1) return;
        this.context = context;
        MyApplication.locationStarted = 1;
        //定位
        MyApplication.locationClient = new AMapLocationClient(context);
        MyApplication.locationOption = new AMapLocationClientOption();
        // 1.获取定位用户地址信息
        MyApplication.locationOption.setNeedAddress(true);
        // 2.设置定位监听
        MyApplication.locationClient.setLocationListener(this);
        // 3.设置高精度定位模式
        MyApplication.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 4.设置多久定位一次
        MyApplication.locationOption.setInterval(60000);
        // 5.设置定位参数
        MyApplication.locationClient.setLocationOption(MyApplication.locationOption);
        // 6.开始定位
        MyApplication.locationClient.startLocation();
    }
    public void postLocation(){
        // locationPostPending acts as a send flag. Zero means there is nothing to post, and it is
        // cleared after a send, so each raise of the flag gives one upload.
        if (MyApplication.locationPostPending == 0) return;
        HashMap<String,String> map = new HashMap<String,String>();
        // Values come from String.valueOf(double), e.g. 30.5 becomes "30.5".
        map.put("latitude", String.valueOf(MyApplication.lastLatitude));
        map.put("longitude", String.valueOf(MyApplication.lastLongitude));
        // The loop does not stop at the first match, so if both activities are open each presenter
        // posts the same coordinates.
        for (int i = 0; i < MyApplication.activityList.size(); i++) {
            Object a = MyApplication.activityList.get(i);
            if (a instanceof HelpSellCarActivity) {
                ((HelpSellCarPresenter)((HelpSellCarActivity) a).presenter).request(map,"api/v1/Userconfig/userconfig");
                Log.d("经纬度信息--------------",MyApplication.lastLatitude +"-"+ MyApplication.lastLongitude);
                MyApplication.locationPostPending = 0;
            }
            else if (a instanceof HelpFindCarActivity){
                ((HelpFindCarPresenter)((HelpFindCarActivity) a).presenter).request(map,"api/v1/Userconfig/userconfig");
                Log.d("经纬度信息--------------",MyApplication.lastLatitude +"-"+ MyApplication.lastLongitude);
                MyApplication.locationPostPending = 0;
            }
        }
    }

    /**
     * The userCity check runs last on every callback, success or not, so city resolution repeats
     * until it holds a non-empty value.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (null != location) {
            // Error code 0 means a successful fix. Any other code leaves all stored values
            // unchanged, yet the city check below still runs.
            if (location.getErrorCode()==0){
                //定位成功回调信息，设置相关消息
                location.getLocationType();//获取当前定位结果来源
                MyApplication.lastLatitude = location.getLatitude();//获取纬度
                MyApplication.lastLongitude = location.getLongitude();//获取经度
                // There is no separator: 30.5 and 120.25 log as "30.5120.25". This string is used
                // for logging only.
                String jingweidu = String.valueOf(MyApplication.lastLatitude)+MyApplication.lastLongitude;
                Log.i("经度纬度封装的",jingweidu);
                location.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(location.getTime());
                df.format(date);//定位时间
                location.getAddress();//地址
                location.getCountry();//国家信息
                String province = location.getProvince();//省信息
                String city = location.getCity();//城市信息
                location.getDistrict();//城区信息
                location.getStreet();//街道信息
                location.getStreetNum();//街道门牌号信息
                location.getCityCode();//城市编码
                location.getAdCode();//地区编码
                Log.i("Amap", "当前城市："+city);//定位成功后，输出当前位置的城市
                Log.i("Amap", "当前城市："+province);//定位成功后，输出当前位置的省份
                Log.i("Amap", "位置："+location.getStreet());//定位成功后，输出当前位置

                MyApplication.locatedCity = city;//设置城市名
                MyApplication.currentProvince = province;//设置省份名
                // Called after the coordinates are stored, so this fix is the one posted.
                postLocation();//向后台发送用户经纬度
            }
        } else {
            Log.e("Amap", "location Error, location is null");
            MyApplication.getAppSignature(MyApplication.instance);
            // Clearing locatedCity makes resolveUserCity fall back to the saved user city
            // instead of matching a stale one.
            MyApplication.locatedCity = "";
        }
        // 7.如果市名为空，就视为定位失败，去手动匹配
        if (MyApplication.userCity.equals(""))
            resolveUserCity();
    }
    /**
     * 解析定位到的市名（重要数据）
     */
    public void resolveUserCity() {
        // A new thread starts on each call, and userCity is written from that background thread.
        new Thread() {
            @Override
            public void run() {
                //获取CityIndex中的所有键
                String user_city = "";
                // cityIndex keys include letter headers and province names as well as city names,
                // so an exact match on any of them is accepted. Before the indexes are built the
                // map is empty and nothing matches.
                List<String> cityList = new ArrayList<>(RegionCache.getCityIndex().keySet());
                if (MyApplication.gpsEnabled && MyApplication.locatedCity != null && !MyApplication.locatedCity.equals("")) {
                    for (int i = 0; i < cityList.size(); i++) {
                        if (cityList.get(i).equals(MyApplication.locatedCity)) {
                            user_city = cityList.get(i);
                            break;
                        }
                        if (MyApplication.locatedCity.equals(cityList.get(i))) {
                            user_city = cityList.get(i);
                            break;
                        }
                    }
                }
                // Fallback order is the located city, then the cached user city. If both are
                // missing, userCity becomes "" and the next fix tries again.
                if (user_city.equals("") && UserCacheManager.getUserData().getUserCity() != null && !UserCacheManager.getUserData().getUserCity().equals(""))
                    user_city = UserCacheManager.getUserData().getUserCity();
                MyApplication.userCity = user_city;

            }
        }.start();
    }

}
