/*
 * A Serializable data holder for one brand: id, name, the name's first letter and its pinyin, with
 * a brace-wrapped field listing from toString. The fields are public and start as empty strings,
 * but the constructor overwrites them with whatever it is given, including null.
 */
package com.quabelia.app.utils.InitData.bean;

import java.io.Serializable;

/**
 * 初始化品牌数据
 */
public class BrandBean implements Serializable {

    public int id;
    //品牌名称
    public String name = "";
    //品牌首字母
    public String first_name = "";
    //名字的拼音
    public String pinyin = "";

    public BrandBean(int id, String name, String first_name, String pinyin) {
        this.id = id;
        this.name = name;
        this.first_name = first_name;
        this.pinyin = pinyin;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", first_name='" + first_name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }
}
