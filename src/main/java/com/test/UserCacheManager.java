/*
 * Keeps the signed-in user and four region or brand caches in static fields, with no locking, and
 * mirrors the user as JSON text through SpUtil under "UserData"/"json". loadUserData fills the
 * in-memory UserData from that text. applyUserData and saveUserData fill it from a server
 * JSONObject, and clearUserData resets it to empty values and writes that back. The cache methods
 * read each type's stored JSON for its last_time, report whether a type is stored, and hand
 * refresh work to RequestHelper's pool.
 */
package com.test;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quabelia.app.MyApplication;
import com.quabelia.app.bean.UserData;
import com.quabelia.app.bean.UserInsteadBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 让User数据直接存储在内存中的管理器，采用非线程安全的方式
public class UserCacheManager {

    /* 前端检测缓存的时候使用，false代表本地已有缓存 */
    public static boolean needBrandUpdate = true;
    /**
     * These flags start true. Within this class only checkCache changes them, and only to false,
     * once that type's stored JSON is non-empty.
     */
    public static boolean needProvinceUpdate = true;
    public static boolean needCityUpdate = true;
    public static boolean needAreaUpdate = true; // 主动调用checkCache会改变此值
    private static BrandData brandCache = new BrandData();
    private static ProvinceData provinceCache = new ProvinceData();
    private static CityData cityCache = new CityData();
    private static AreaData areaCache = new AreaData();
    /**
     * Fetched once when the class loads; it turns the roleinfo array into an ArrayList of
     * UserInsteadBean.
     */
    private static Gson jsonConverter = JsonProvider.getInstance().getConverter();
    public static UserData getUserData() {
        return userData;
    }
    public static BrandData getBrandCache() {
        return brandCache;
    }
    public static ProvinceData getProvinceCache() {
        return provinceCache;
    }
    public static CityData getCityCache() {
        return cityCache;
    }
    public static AreaData getAreaCache() {
        return areaCache;
    }
    /**
     * Created at class load and never reassigned here. getUserData therefore returns the same
     * object whose fields the methods below overwrite in place.
     */
    private static UserData userData = new UserData();

    public static void updateExpirationTime(long time) {
        // loadUserData later parses the stored text with JSONObject, so this value only survives a
        // reload if UserData.toString yields JSON.
        userData.expiration_time = time;
        String str = userData.toString();
        SpUtil.putString(MyApplication.instance, "UserData", "json", str);
    }

    /**
     * Adds the bean only when no role named "代理商" is present; only in that case are agentRole
     * set to 2 and the user persisted. roleinfo must be non-null, because after clearUserData it
     * is null and the loop throws.
     */
    public static void addAgentRole(UserInsteadBean bean) {
        List<UserInsteadBean> roleinfo = getUserData().roleinfo;
        boolean haveAdd = false;
        // The scan does not stop at the first match. haveAdd ends true if any entry's role_name is
        // "代理商", and a null role_name throws.
        for (int i = 0; i < roleinfo.size(); i++) {
            UserInsteadBean insteadBean = roleinfo.get(i);
            if (insteadBean.role_name.equals("代理商")) {
                haveAdd = true;
            }
        }
        if (!haveAdd) {
            userData.roleinfo.add(bean);
            MyApplication.agentRole = 2;
            String userStr = userData.toString();
            SpUtil.putString(MyApplication.instance, "UserData", "json", userStr);
        }
    }

    // 清空本地缓存，用于手动清空sp中存储的各种数据
    public static void clearCaches() {
        // After this call the four getters return null; nothing in this class creates new cache
        // objects.
        brandCache = null;
        provinceCache = null;
        cityCache = null;
        areaCache = null;
        // Writing an empty string is what makes checkCache report the type as missing and
        // getCacheTimestamps fall back to "0".
        SpUtil.putString(MyApplication.instance, "BrandData", "json", "");
        SpUtil.putString(MyApplication.instance, "ProvinceData", "json", "");
        SpUtil.putString(MyApplication.instance, "CityData", "json", "");
        SpUtil.putString(MyApplication.instance, "AreaData", "json", "");
    }

    // 清空缓存数据
    public static void resetCaches() {
        clearCaches();
    }

    // 获取本地缓存的更新时间，如果本地未缓存，取默认值为0L
    public static HashMap<String, String> getCacheTimestamps() throws JSONException {
        // Each key starts at "0", so the map always has all four entries. A stored value such as
        // {"last_time":1234} turns that key into "1234". JSON without last_time gives "0" via
        // optLong, and unparseable text is logged and keeps the default.
        HashMap<String, String> lastCacheUpdateTimes = new HashMap<>();
        lastCacheUpdateTimes.put("brand_last_time", "0");
        lastCacheUpdateTimes.put("province_last_time", "0");
        lastCacheUpdateTimes.put("city_last_time", "0");
        lastCacheUpdateTimes.put("area_last_time", "0");
        String result = SpUtil.getString(MyApplication.instance, "BrandData", "json");
        if (result != null && !result.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                lastCacheUpdateTimes.put("brand_last_time", String.valueOf(jsonObject.optLong("last_time")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result = SpUtil.getString(MyApplication.instance, "ProvinceData", "json");
        if (result != null && !result.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                lastCacheUpdateTimes.put("province_last_time", String.valueOf(jsonObject.optLong("last_time")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result = SpUtil.getString(MyApplication.instance, "CityData", "json");
        if (result != null && !result.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                lastCacheUpdateTimes.put("city_last_time", String.valueOf(jsonObject.optLong("last_time")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result = SpUtil.getString(MyApplication.instance, "AreaData", "json");
        if (result != null && !result.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                lastCacheUpdateTimes.put("area_last_time", String.valueOf(jsonObject.optLong("last_time")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lastCacheUpdateTimes;
    }
    /**
     * 刷新缓存
     */
    public static void refreshCache(JSONObject data, String whatCache) {
        // Types other than the four names are dropped silently; a null whatCache throws
        // NullPointerException.
        if (whatCache.equals("brand") || whatCache.equals("province") || whatCache.equals("city") || whatCache.equals("area")) {
            // 放到异步线程处理
            RequestHelper.postData(whatCache, data);
        }
    }

    /**
     * 检查各类指定缓存是否存在(sp)，childType格式为"brand"、"province"、"city"、"area"
     */
    public static boolean checkCache(String childType) throws JSONException {
        // Unknown types return false at once. For a known type, a task with null data is queued
        // whenever any of the four flags is still true, not only this type's flag.
        if (childType.equals("brand") || childType.equals("province") || childType.equals("city") || childType.equals("area")) {
            if (needBrandUpdate || needProvinceUpdate || needCityUpdate || needAreaUpdate) {
                RequestHelper.postData(childType, null);
            }
        } else {
            return false;
        }
        if (childType.equals("brand")) {
            // Only an exact empty string counts as missing. Any other value, null included, clears
            // the flag and returns true.
            if (!"".equals(SpUtil.getString(MyApplication.instance, "BrandData", "json"))) {
                needBrandUpdate = false;
                return true;
            }
        } else if (childType.equals("province")) {
            if (!"".equals(SpUtil.getString(MyApplication.instance, "ProvinceData", "json"))) {
                needProvinceUpdate = false;
                return true;
            }
        } else if (childType.equals("city")) {
            if (!"".equals(SpUtil.getString(MyApplication.instance, "CityData", "json"))) {
                needCityUpdate = false;
                return true;
            }
        } else if (childType.equals("area")) {
            if (!"".equals(SpUtil.getString(MyApplication.instance, "AreaData", "json"))) {
                needAreaUpdate = false;
                return true;
            }
        }
        return false;
    }


    /**
     * 判断用户登录是否过期
     */
    public static boolean isSessionValid() throws JSONException {
        String result = SpUtil.getString(MyApplication.instance, "UserData", "json");
        if (result == null || result.equals("")) {
            return false;
        }
        JSONObject jsonObject = new JSONObject(result);
        // The session is valid when the stored expiration_time is later than
        // MyApplication.startTime: 5000 against 4000 leaves 1000, so the result is true. A missing
        // key reads as 0, and unparseable text throws JSONException.
        long expiration_time = jsonObject.optLong("expiration_time") - MyApplication.startTime;
        return expiration_time > 0;
    }

    // 清空用户Bean并写入sp
    public static void clearUserData()  {
        // 构造一个默认空填写
        userData.phone = "";
        // Numbers become -1, strings become empty, and roleinfo and jurisdiction become null. The
        // emptied user is then written to the store.
        userData.pwd = -1;
        userData.token = "";
        userData.type = -1;
        userData.userid = "";
        userData.username = "";
        userData.photo = "";
        userData.sex = -1;
        userData.latitude = "";
        userData.longitude = "";
        userData.post_nature = -1;
        userData.merchant_level = -1;
        userData.invitation_code = "";
        userData.free_invitation_code = "";
        userData.expiration_time = -1;
        userData.is_auth = -1;
        userData.roleinfo = null;
        userData.jurisdiction = null;
        userData.shop_id = -1;
        userData.activation_state = -1;
        userData.shop_type = -1;
        // 写入SP
        String str = userData.toString();
        SpUtil.putString(MyApplication.instance, "UserData", "json", str);
    }

    // 加载SP中存储的用户Bean
    public static void loadUserData() {
        String userStr = SpUtil.getString(MyApplication.instance, "UserData", "json");
        // An empty stored string resets and persists the default user; a null one throws
        // NullPointerException here.
        if (userStr.equals("")) {
            clearUserData();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(userStr);
            // An empty token or the literal "phone" leaves the in-memory user untouched and skips
            // the rest.
            if (jsonObject.optString("token").equals("") || jsonObject.optString("token").equals("phone")) {
                return;
            }
            userData.phone = jsonObject.optString("phone");
            userData.pwd = jsonObject.optInt("pwd");
            userData.token = jsonObject.optString("token");
            userData.type = jsonObject.optInt("type");
            userData.userid = jsonObject.optString("userid");
            userData.username = jsonObject.optString("username");
            userData.photo = jsonObject.optString("photo");
            userData.sex = jsonObject.optInt("sex");
            userData.latitude = jsonObject.optString("latitude");
            userData.longitude = jsonObject.optString("longitude");
            userData.post_nature = jsonObject.optInt("post_nature");
            userData.merchant_level = jsonObject.optInt("merchant_level");
            userData.invitation_code = jsonObject.optString("invitation_code");
            userData.free_invitation_code = jsonObject.optString("free_invitation_code");
            userData.expiration_time = jsonObject.optLong("expiration_time");
            userData.is_auth = jsonObject.optInt("is_auth");
            // A missing roleinfo makes optJSONArray return null, so toString throws. That, like
            // any other failure, is caught below and resets the user.
            userData.roleinfo = jsonConverter.fromJson(jsonObject.optJSONArray("roleinfo").toString(),  new TypeToken<ArrayList<UserInsteadBean>>() {}.getType());
            userData.jurisdiction = jsonObject.optJSONObject("jurisdiction");
            userData.shop_id = jsonObject.optInt("shop_id");
            userData.activation_state = jsonObject.optInt("activation_state");
            userData.shop_type = jsonObject.optInt("shop_type");
        } catch (Exception e) {
            // The reset overwrites fields already copied before the failure, so they do not remain
            // in memory.
            clearUserData();
            e.printStackTrace();
        }
    }

    // 更新userData并保存到sp
    public static void saveUserData(JSONObject jsonObject) {
        // Memory is updated first; if applyUserData throws, nothing is written. The incoming JSON
        // is stored as given rather than as userData.toString, so keys that UserData lacks are
        // kept in the store too.
        applyUserData(jsonObject);
        String userStr = jsonObject.toString();
        SpUtil.putString(MyApplication.instance, "UserData", "json", userStr);
    }

    // 应用用户登录信息，内存
    public static void applyUserData(JSONObject jsonObject) {
        // Missing keys take the opt defaults: empty string for text, 0 for numbers, null for
        // jurisdiction. A missing roleinfo throws NullPointerException at the Gson line, which is
        // not caught here, and the earlier fields stay overwritten.
        userData.phone = jsonObject.optString("phone");
        userData.pwd = jsonObject.optInt("pwd");
        userData.token = jsonObject.optString("token");
        userData.type = jsonObject.optInt("type");
        userData.userid = jsonObject.optString("userid");
        userData.username = jsonObject.optString("username");
        userData.photo = jsonObject.optString("photo");
        userData.sex = jsonObject.optInt("sex");
        userData.latitude = jsonObject.optString("latitude");
        userData.longitude = jsonObject.optString("longitude");
        userData.post_nature = jsonObject.optInt("post_nature");
        userData.merchant_level = jsonObject.optInt("merchant_level");
        userData.invitation_code = jsonObject.optString("invitation_code");
        userData.free_invitation_code = jsonObject.optString("free_invitation_code");
        userData.expiration_time = jsonObject.optLong("expiration_time");
        userData.is_auth = jsonObject.optInt("is_auth");
        userData.roleinfo = jsonConverter.fromJson(jsonObject.optJSONArray("roleinfo").toString(), new TypeToken<ArrayList<UserInsteadBean>>() {}.getType());
        userData.jurisdiction = jsonObject.optJSONObject("jurisdiction");
        userData.shop_id = jsonObject.optInt("shop_id");
        userData.activation_state = jsonObject.optInt("activation_state");
        userData.shop_type = jsonObject.optInt("shop_type");
    }

    // 退出登录
    public static void logout() {
        // Only resets the user; the four caches and their stored JSON stay as they are.
        clearUserData();
    }

}
