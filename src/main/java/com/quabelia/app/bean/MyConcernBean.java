/*
 * Holds one followed item, mixing machine listing fields, shop fields and several int ids, with
 * every String defaulting to empty so reads return null only if a null is assigned.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class MyConcernBean implements Serializable {
    public String goods_name = "";
    public String brand = "";//品牌
    public String model_str = "";//型号
    public String thum = "";//图片
    public String use_hours = "";//使用时长
    public String price = "";//价格
    public int type;
    public long factory_time;//出厂期
    public String specific_model_name = "";
    public String brand_name = "";
    public String version_name = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public String photo = "";
    public String shop_name = "";
    public String thum_logo = "";
    public String phone = "";
    public String count = "";
    public String username = "";
    public String describe = "";
    public String address = "";
    /**
     * is_follow is a String here, while NewUpdateBusinessBean stores the same name as an int.
     */
    public String is_follow = "";
    public String machine_name = "";

    public int state;
    public int shop_id;
    public int id;
    public int release_id;
    public int sellcar_id;

    public int mode;
    public long create_time;
}
