/*
 * Holds one record of level, image string, name, four location strings, class time and like count
 * as public fields that callers read and write directly. Two constructors fill it, one with an id
 * and one without. Being Serializable lets the whole object be passed on as serialized data.
 */
package com.quabelia.app.utils.databaseReader.Beans;

import java.io.Serializable;

public class TeacherInThisCityBean implements Serializable {
    /**
     * The constructor without an id argument leaves this at the int default of 0.
     */
    public int _id;
    public int level;
    public String headimg;
    public String name;
    public String province;
    public String city;
    public String block;
    public String county;
    public int classtime;
    public int likenum;

    /**
     * Sets every field except _id, which keeps its default of 0 until something assigns it.
     */
    public TeacherInThisCityBean(int level, String headimg, String name, String province, String city, String block, String county, int classtime, int likenum) {
        this.level = level;
        this.headimg = headimg;
        this.name = name;
        this.province = province;
        this.city = city;
        this.block = block;
        this.county = county;
        this.classtime = classtime;
        this.likenum = likenum;
    }

    public TeacherInThisCityBean(int _id, int level, String headimg, String name, String province, String city, String block, String county, int classtime, int likenum) {
        this._id = _id;
        this.level = level;
        this.headimg = headimg;
        this.name = name;
        this.province = province;
        this.city = city;
        this.block = block;
        this.county = county;
        this.classtime = classtime;
        this.likenum = likenum;
    }

    @Override
    public String toString() {
        // Prints every field but _id, so two records that differ only in id print the same text.
        return "TeacherInThisCityBean{" +
                "level=" + level +
                ", headimg='" + headimg + '\'' +
                ", name='" + name + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", block='" + block + '\'' +
                ", county='" + county + '\'' +
                ", classtime=" + classtime +
                ", likenum=" + likenum +
                '}';
    }
}
