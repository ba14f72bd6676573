/*
 * Parses brand, province, city and area tables from JSON, saves fresh tables to preferences, and
 * builds lookup maps once all four are loaded. Callers feed each table through onDataLoaded and
 * pass null to reload it from the saved text. The four loaded flags and needsInit decide when
 * buildIndexes runs. buildIndexes first fills the id maps and the maps grouped by parent through
 * indexRegions, then sorts the lists and builds two letter-grouped, insertion-ordered indexes. All
 * state is static and the getters return the live maps, so every holder of a map sees each
 * rebuild.
 */
package com.test;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quabelia.app.MyApplication;
import com.quabelia.app.utils.InitData.bean.AreaBean;
import com.quabelia.app.utils.InitData.bean.BrandBean;
import com.quabelia.app.utils.InitData.bean.CityBean;
import com.quabelia.app.utils.InitData.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionCache {
    public static ArrayList items;
    /**
     * Keys are letter headers, province names and city names, in A-to-Z group order. Only
     * buildIndexes fills it, and resolveUserCity matches located cities against its keys.
     */
    private static LinkedHashMap<String, CityBean> cityIndex = new LinkedHashMap<>();
    /**
     * Keys are letter headers and brand names, in A-to-Z group order. Only buildIndexes fills it.
     */
    private static LinkedHashMap<String, BrandBean> brandIndex = new LinkedHashMap<>();
    private static Gson gson;
    /**
     * This class only ever sets these flags to true. After the first full load, a later load with
     * fresh JSON can trigger a rebuild on its own.
     */
    public static boolean brandLoaded;
    public static boolean provinceLoaded;
    public static boolean cityLoaded;
    public static boolean areaLoaded;
    /**
     * Starts true and is set again by each load that brings fresh JSON. onDataLoaded clears it
     * when it builds.
     */
    public static boolean needsInit;
    /**
     * Guards only the check-and-build step, so two loaders finishing together build the indexes
     * once. The parsing itself runs outside the lock.
     */
    private static ReentrantLock loadLock;

    /**
     * Keys are ids passed through String.valueOf, so id 7 is stored under "7".
     */
    private static HashMap<String, BrandBean> brandsById;
    private static HashMap<String, ProvinceBean> provincesById;
    private static HashMap<String, CityBean> citiesById;
    private static HashMap<String, AreaBean> areasById;

    /**
     * Each name list matches the bean list under the same key, entry for entry and in the same
     * order.
     */
    public static HashMap<String, ArrayList<CityBean>> citiesByProvince;
    public static HashMap<String, ArrayList<String>> cityNamesByProvince;
    public static HashMap<String, ArrayList<AreaBean>> areasByCity;
    public static HashMap<String, ArrayList<String>> areaNamesByCity;



    static{

        items = new ArrayList();
        gson = GsonTypeAdapters.createGson().create();
        brandLoaded = false;
        provinceLoaded = false;
        cityLoaded = false;
        areaLoaded = false;
        needsInit = true;
        loadLock = new ReentrantLock();
        brandsById = new HashMap<>();
        provincesById = new HashMap<>();
        citiesById = new HashMap<>();
        areasById = new HashMap<>();
        citiesByProvince = new HashMap<>();
        cityNamesByProvince = new HashMap<>();
        areasByCity = new HashMap<>();
        areaNamesByCity = new HashMap<>();
    }

    /**
     * Every getter returns the field itself. Callers see later rebuilds, and any change a caller
     * makes alters the shared cache.
     */
    public static HashMap<String,ProvinceBean> getProvinceMap(){
        return provincesById;
    }
    public static HashMap<String,CityBean> getCityMap(){
        return citiesById;
    }
    public static HashMap<String,ArrayList<CityBean>> getCitiesByProvince(){
        return citiesByProvince;
    }
    public static HashMap<String,ArrayList<String>> getCityNamesByProvince(){
        return cityNamesByProvince;
    }
    public static HashMap<String,ArrayList<AreaBean>> getAreasByCity(){
        return areasByCity;
    }
    public static HashMap<String,ArrayList<String>> getAreaNamesByCity(){
        return areaNamesByCity;
    }
    /**
     * Linear scan that returns null when nothing matches. When several provinces share a name,
     * which one is returned follows HashMap iteration order.
     */
    public static ProvinceBean findProvinceByName(String name){
        for(ProvinceBean bean : getProvinceMap().values()){
            if(bean.province_name.equals(name))
                return bean;
        }
        return null;
    }
    /**
     * Same scan over cities by city_name, returning null when no city matches.
     */
    public static CityBean findCityByName(String name){
        for(CityBean bean : getCityMap().values()){
            if(bean.city_name.equals(name))
                return bean;
        }
        return null;
    }

    /**
     * Keys are ids converted to strings, and a repeated id replaces the earlier bean. All the maps
     * are built anew from the tables each time.
     */
    public static void indexRegions(List<BrandBean> brandList, List<ProvinceBean> provinceList, List<CityBean> cityList, List<AreaBean> areaList){
        // The maps are cleared rather than replaced, so references held elsewhere stay valid and
        // do not keep stale entries.
        brandsById.clear();
        provincesById.clear();
        citiesById.clear();
        areasById.clear();
        citiesByProvince.clear();
        cityNamesByProvince.clear();
        areasByCity.clear();
        areaNamesByCity.clear();

        // Precondition: all four lists are non-null. buildIndexes checks this before calling here.
        for(int i = 0; i < brandList.size(); ++i){
            brandsById.put(String.valueOf(brandList.get(i).id), brandList.get(i));
        }
        for(int i = 0; i < provinceList.size(); ++i){
            provincesById.put(String.valueOf(provinceList.get(i).province_id), provinceList.get(i));
        }
        // The grouping follows the incoming list order. Cities (10, province 1, "a") and (11,
        // province 1, "b") give citiesByProvince {"1": [10, 11]} and cityNamesByProvince {"1":
        // ["a", "b"]}.
        for(int i = 0; i < cityList.size(); ++i){
            citiesById.put(String.valueOf(cityList.get(i).city_id), cityList.get(i));
            //将城市按省份分类
            String province_id = String.valueOf(cityList.get(i).province_id);
            // The first city of a province creates both lists together, which keeps the bean map
            // and the name map in step.
            if (citiesByProvince.containsKey(province_id)){
                citiesByProvince.get(province_id).add(cityList.get(i));
                cityNamesByProvince.get(province_id).add(cityList.get(i).city_name);
            }else{
                ArrayList<CityBean> cbs = new ArrayList();
                cbs.add(cityList.get(i));
                citiesByProvince.put(province_id,cbs);

                ArrayList<String> cns = new ArrayList();
                cns.add(cityList.get(i).city_name);
                cityNamesByProvince.put(province_id,cns);
            }
        }
        // Areas are grouped under String.valueOf(city_id) in the same way, with a name list
        // parallel to the bean list.
        for(int i = 0; i < areaList.size(); ++i){
            areasById.put(String.valueOf(areaList.get(i).area_id), areaList.get(i));
            //将地区分类到对应城市中
            String city_id = String.valueOf(areaList.get(i).city_id);
            if(areasByCity.containsKey(city_id)){
                areasByCity.get(city_id).add(areaList.get(i));
                areaNamesByCity.get(city_id).add(areaList.get(i).area_name);
            }else{
                ArrayList<AreaBean> abs = new ArrayList();
                abs.add(areaList.get(i));
                areasByCity.put(city_id,abs);

                ArrayList<String> ans = new ArrayList();
                ans.add(areaList.get(i).area_name);
                areaNamesByCity.put(city_id,ans);
            }
        }
    }

    public static LinkedHashMap<String, BrandBean> getBrandIndex(){
        return brandIndex;
    }
    public static HashMap<String, CityBean> getCityIndex(){
        return cityIndex;
    }
    /**
     * Returns without changing any map if any cached table is still null, for example when its
     * saved text was empty.
     */
    public static void buildIndexes(){
        List<BrandBean> brandList = UserCacheManager.getBrandCache().brandList;
        List<ProvinceBean> provinceList = UserCacheManager.getProvinceCache().provinceList;
        List<CityBean> cityList = UserCacheManager.getCityCache().cityList;
        List<AreaBean> areaList = UserCacheManager.getAreaCache().areaList;
        if(brandList == null || provinceList == null ||  cityList == null || areaList == null)
            return;
        // Runs before the sorting below, so the grouped lists in indexRegions follow the received
        // order rather than pinyin order.
        indexRegions(brandList, provinceList, cityList, areaList);
        brandIndex.clear();
        cityIndex.clear();
        // Each sorter is given the field name to order by. The letter loops below rely on each
        // list being grouped by the first letter of that field.
        PinyinSorter<CityBean> citySorter = new PinyinSorter<>();
        citySorter.sort(cityList,"city_pinyin",true);
        PinyinSorter<ProvinceBean> provinceSorter = new PinyinSorter<>();
            provinceSorter.sort(provinceList,"province_pinyin",true);
        PinyinSorter<BrandBean> brandSorter = new PinyinSorter<>();
        brandSorter.sort(brandList,"first_name",true);
        // start carries the index where the previous letter's run ended, so each brand is visited
        // once across all 26 letters.
        int start = 0;
        //按26个大写字母分组建立brandIndex
        String[] alp = new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
        //for循环：26个大写字母
        for(int i = 0;i<alp.length;i++){
            //用26个大写字母来作为汽车品牌的首字母key

            BrandBean fbb = new BrandBean(-1,"-1","-1","-1");
            // The header is inserted before its brands, so iterating the LinkedHashMap gives "A",
            // the A brands, "B", the B brands, and so on.
            brandIndex.put(alp[i], fbb);
            // Brands whose first_name starts with "Audi", "BMW", "Benz": letter A adds Audi, stops
            // at BMW and sets start to 1. Letter B adds BMW and Benz. Letter C stops at index 1
            // again and adds nothing.
            for (int j = start;j<brandList.size();j++){
                if (brandList.get(j).first_name!=null && !brandList.get(j).first_name.equals("null")){
                    String firstName = brandList.get(j).first_name.substring(0,1);
                    if (firstName.toUpperCase().equals(alp[i])){
                        brandIndex.put(brandList.get(j).name,brandList.get(j));
                    }else {
                        start = j;
                        break;
                    }
                }else {
                    // A brand with a null or "null" first_name is added under the current letter
                    // and does not end the run.
                    brandIndex.put(brandList.get(j).name,brandList.get(j));
                }
            }
        }
        // start2 and start3 resume the province and city scans in the same way start does for
        // brands.
        int start2 = 0;
        int start3 = 0;
        //开始建立cityIndex
        for(int i = 0;i<alp.length;i++){
            // Each letter gets a placeholder built with -1 values, followed by that letter's
            // provinces and then its cities.
            CityBean fcb = new CityBean(-1, -1, "-1", -1, "-1", "-1");
            cityIndex.put(alp[i],fcb);
            //按首字母加入省份
            for (int st = start2;st<provinceList.size();st++){
                // A province without pinyin is still added, but it ends this letter's province run
                // and the next letter resumes just after it.
                if (provinceList.get(st).province_pinyin == null || provinceList.get(st).province_pinyin.equals("null")) {
                    // A province is wrapped as a CityBean built with 1 as its first argument,
                    // while cities are tagged with id 2. This lets both share one map.
                    CityBean dcb = new CityBean(1, provinceList.get(st).province_id,
                            provinceList.get(st).province_name,
                            0, provinceList.get(st).province_pinyin,
                            provinceList.get(st).province_jianpin);
                    cityIndex.put(provinceList.get(st).province_name, dcb);
                    start2 = st + 1;
                    break;
                }
                String firstName = provinceList.get(st).province_pinyin.substring(0,1);
                if (firstName.toUpperCase().equals(alp[i])){
                    CityBean dcb = new CityBean(1, provinceList.get(st).province_id,
                                                    provinceList.get(st).province_name,
                                                    0, provinceList.get(st).province_pinyin,
                                                    provinceList.get(st).province_jianpin);
                    // Keys are names, so a city with the same name as a province replaces the
                    // province bean. LinkedHashMap keeps the province's position for that key.
                    cityIndex.put(provinceList.get(st).province_name, dcb);
                }else {
                    start2 = st;
                    break;
                }
            }
            //按首字母加入城市
            for (int st = start3;st<cityList.size();st++){
                // Like provinces, a city with null pinyin is added and then ends this letter's
                // city run.
                if (cityList.get(st).city_pinyin == null) {
                    // This changes id on the bean objects held in the cached city list, not on
                    // copies.
                    cityList.get(st).id = 2;
                    cityIndex.put(cityList.get(st).city_name, cityList.get(st));
                    start3 = st + 1;
                    break;
                }
                String firstName = cityList.get(st).city_pinyin.substring(0,1);
                if (firstName.toUpperCase().equals(alp[i])){
                    cityList.get(st).id = 2;
                    cityIndex.put(cityList.get(st).city_name, cityList.get(st));
                }else {
                    start3 = st;
                    break;
                }
            }
        }
        // Rebuilt here because provinceList was reordered by the sort above, so the names now
        // follow pinyin order.
        UserCacheManager.getProvinceCache().buildNameList();


    }


    /**
     * Loads one table, then checks under the lock whether all four are present. With calls for
     * brand, province, city and area, only the fourth builds. An unrecognised type loads nothing
     * but still runs the check.
     */
    public static void onDataLoaded(String type, JSONObject json){
        if(type.equals("brand"))
            loadBrands(json);
        else if(type.equals("province"))
            loadProvinces(json);
        else if(type.equals("city"))
            loadCities(json);
        else if(type.equals("area"))
            loadAreas(json);
        loadLock.lock();
        try {
            // A later reload from saved text does not set needsInit, so it only builds when a
            // build is still pending.
            if(needsInit && cityLoaded && provinceLoaded && areaLoaded && brandLoaded){
                needsInit = false;
                buildIndexes();
            }
        }
        finally {
            loadLock.unlock();
        }
    }

    //加载对应的Bean数据
    private static void loadAreas(JSONObject json){
        // needPut is true only for JSON passed in by the caller, so text read back from
        // preferences is not saved again.
        Boolean needPut = true;
        try{
            if(json == null){
                needPut = false;
                String savedJson = SpUtil.getString(MyApplication.instance , "AreaData", "json");
                // An empty saved string returns before areaLoaded is set, so the index build keeps
                // waiting for this table.
                if ((savedJson.equals(""))||(savedJson == null)){return;}//防空
                json = new JSONObject(savedJson);
            }
            // optLong gives 0 when last_time is missing.
            UserCacheManager.getAreaCache().lastTime = json.optLong("last_time");//long
            List<AreaBean> areaList1 = gson.fromJson(json.getString("list"), new TypeToken<ArrayList<AreaBean>>() {}.getType());
            UserCacheManager.getAreaCache().areaList = areaList1;
            if(needPut) {
                String jsonData = UserCacheManager.getAreaCache().toString();
                SpUtil.putString(MyApplication.instance, "AreaData", "json", jsonData);
                // Fresh data marks the indexes for rebuild, and the rebuild runs once all four
                // loaded flags are true.
                needsInit = true;
            }
            areaLoaded = true;
        }
        catch (JSONException ex){
            // On a JSON error the caches are reset and areaLoaded stays unchanged.
            UserCacheManager.resetCaches();
            ex.printStackTrace();
        }
    }

    private static void loadCities(JSONObject json){
        Boolean needPut = true;
        try{
            if(json == null){
                needPut = false;
                String savedJson = SpUtil.getString(MyApplication.instance, "CityData", "json");
                // As with areas, empty saved text returns before cityLoaded is set.
                if ((savedJson.equals(""))||(savedJson == null)){return;}
                json = new JSONObject(savedJson);
            }
            UserCacheManager.getCityCache().lastTime = json.optLong("last_time");//long
            List<CityBean> cityList1 = gson.fromJson(json.getString("list"), new TypeToken<ArrayList<CityBean>>() {}.getType());
            UserCacheManager.getCityCache().cityList = cityList1;
            if(needPut) {
                String jsonData = UserCacheManager.getCityCache().toString();
                SpUtil.putString(MyApplication.instance, "CityData", "json", jsonData);
                needsInit = true;
            }
            cityLoaded = true;

        }
        catch (JSONException ex){
            // A failed parse leaves cityLoaded unchanged after the caches are reset.
            UserCacheManager.resetCaches();
            ex.printStackTrace();
        }
    }


    private static void loadProvinces(JSONObject json){
        Boolean needPut = true;
        try{
            if(json == null){
                needPut = false;
                String savedJson = SpUtil.getString(MyApplication.instance, "ProvinceData", "json");
                if ((savedJson.equals(""))||(savedJson == null)){return;}
                json = new JSONObject(savedJson);
            }
            UserCacheManager.getProvinceCache().lastTime = json.optLong("last_time");//long
            List<ProvinceBean> provinceList1 = gson.fromJson(json.getString("list"), new TypeToken<ArrayList<ProvinceBean>>() {}.getType());
            UserCacheManager.getProvinceCache().provinceList = provinceList1;
            // The name list is built right away, before the indexes exist. buildIndexes rebuilds
            // it after sorting.
            UserCacheManager.getProvinceCache().buildNameList();
            if(needPut) {
                String jsonData = UserCacheManager.getProvinceCache().toString();
                SpUtil.putString(MyApplication.instance, "ProvinceData", "json", jsonData);
                needsInit = true;
            }

            provinceLoaded = true;

        }
        catch (JSONException ex){
            // A failed parse leaves provinceLoaded unchanged after the caches are reset.
            UserCacheManager.resetCaches();
            ex.printStackTrace();
        }
    }

    private static void loadBrands(JSONObject json){
        Boolean needPut = true;
        try{
            if(json == null){
                needPut = false;
                String savedJson = SpUtil.getString(MyApplication.instance, "BrandData", "json");
                if ((savedJson.equals(""))||(savedJson == null)){return;}
                json = new JSONObject(savedJson);
            }
            UserCacheManager.getBrandCache().lastTime = json.optLong("last_time");//long
            List<BrandBean> brandList1 = gson.fromJson(json.getString("list"), new TypeToken<ArrayList<BrandBean>>() {}.getType());
            UserCacheManager.getBrandCache().brandList = brandList1;

            if(needPut) {
                String jsonData =UserCacheManager.getBrandCache().toString();
                // Saved under the BrandData key, which is what a later call with null JSON reads
                // back.
                SpUtil.putString(MyApplication.instance, "BrandData", "json", jsonData);
                needsInit = true;
            }

            brandLoaded = true;
        }
        catch (JSONException ex){
            // A failed parse leaves brandLoaded unchanged after the caches are reset.
            UserCacheManager.resetCaches();
            ex.printStackTrace();
        }
    }
}
