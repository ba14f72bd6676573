/*
 * Carries one city record (ids, name, a province id and two pinyin forms), filled in one step by
 * the six-argument constructor and then read through the getters or the public fields. There is no
 * no-argument constructor, so every value must be supplied when the bean is built.
 */
package com.quabelia.app.utils.InitData.bean;

import java.io.Serializable;

/**
 * 初始化地区数据
 */
public class CityBean implements Serializable {

    public int id;
    public int city_id;
    //县/区名称
    public String city_name = "";
    public int province_id;
    //县/区 名称拼音
    public String city_pinyin;
    //县/区 名称简拼
    public String city_jianpin;

    /**
     * Stores the arguments as given. city_pinyin and city_jianpin have no default, so passing null
     * keeps them null, and toString then prints 'null' for them. city_name starts as "" but is
     * overwritten here by whatever is passed.
     */
    public CityBean(int id, int city_id, String city_name, int province_id, String city_pinyin, String city_jianpin) {
        this.id = id;
        this.city_id = city_id;
        this.city_name = city_name;
        this.province_id = province_id;
        this.city_pinyin = city_pinyin;
        this.city_jianpin = city_jianpin;
    }

    public int getId() {
        return id;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public int getProvince_id() {
        return province_id;
    }

    public String getCity_pinyin() {
        return city_pinyin;
    }

    public String getCity_jianpin() {
        return city_jianpin;
    }

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", city_id=" + city_id +
                ", city_name='" + city_name + '\'' +
                ", province_id=" + province_id +
                ", city_pinyin='" + city_pinyin + '\'' +
                ", city_jianpin='" + city_jianpin + '\'' +
                '}';
    }
}
