/*
 * Carries one browsed machine listing as public fields: text defaults to empty, numbers to zero,
 * and isCheck to false; nothing here computes or validates values.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class MyBrowseBean implements Serializable {
    public String name = "";
    public String brand = "";//品牌
    public String model_str = "";//型号
    public String thum = "";//图片
    public String use_hours = "";//使用时长
    public String price = "";//价格
    public long factory_time;//出厂期
    public String stat = "";
    public String brand_name = "";
    public String version_name = "";
    public String specific_model_name = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public String photo = "";
    public String machine_name = "";
    public int id;

    //浏览
    public Integer sellcar_id;
    /**
     * An int, so it reads 0 when unset, whereas sellcar_id above is a boxed Integer that stays
     * null until assigned.
     */
    public int buy_id;

    public boolean isCheck;
}
