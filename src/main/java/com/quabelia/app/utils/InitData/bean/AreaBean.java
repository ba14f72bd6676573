/*
 * Holds one area record (ids, display name, full and abbreviated pinyin) as public fields with
 * read-only getters. It is Serializable, and its three string fields start as empty strings, so an
 * unfilled bean reads as "" rather than null.
 */
package com.quabelia.app.utils.InitData.bean;

import java.io.Serializable;

/**
 * 初始化地区数据
 */
public class AreaBean implements Serializable {

    public int id;

    public int area_id;
    //地区名称
    public String area_name = "";
    public int city_id;
    //地区名称的拼音
    public String area_pinyin = "";
    //地区名称简拼
    public String area_jianpin = "";

    public String getArea_pinyin() {
        return area_pinyin;
    }


    public String getArea_jianpin() {
        return area_jianpin;
    }


    public int getId() {
        return id;
    }

    public int getArea_id() {
        return area_id;
    }


    public int getCity_id() {
        return city_id;
    }


    public String getArea_name() {
        return area_name;
    }


    /**
     * Prints all six fields as key=value pairs inside braces, with the string values in single
     * quotes, e.g. {id=1, area_id=5, area_name='x', ...}.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", area_id=" + area_id +
                ", area_name='" + area_name + '\'' +
                ", city_id=" + city_id +
                ", area_pinyin='" + area_pinyin + '\'' +
                ", area_jianpin='" + area_jianpin + '\'' +
                '}';
    }

}
