/*
 * Holds one province-level record (ids, name, full and abbreviated pinyin) as public fields with
 * read-only getters. Only the implicit no-argument constructor exists, so callers set the fields
 * directly. The string fields default to "" rather than null.
 */
package com.quabelia.app.utils.InitData.bean;

import java.io.Serializable;

/**
 * 初始化地区数据
 */
public class ProvinceBean implements Serializable {

    public int id;
    public int province_id;
    //省/直辖市/特别行政区名称
    public String province_name = "";
    //名字的拼音
    public String province_pinyin = "";
    //名字的简拼
    public String province_jianpin = "";

    public int getId() {
        return id;
    }


    public int getProvince_id() {
        return province_id;
    }


    public String getProvince_name() {
        return province_name;
    }


    public String getProvince_pinyin() {
        return province_pinyin;
    }


    public String getProvince_jianpin() {
        return province_jianpin;
    }


    /**
     * Prints all five fields as key=value pairs in braces, with the string values in single
     * quotes.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", province_id=" + province_id +
                ", province_name='" + province_name + '\'' +
                ", province_pinyin='" + province_pinyin + '\'' +
                ", province_jianpin='" + province_jianpin + '\'' +
                '}';
    }
}
