/*
 * Holds a shop being published: contact and description strings, plus both names and int ids for
 * province, city and area.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class PublishingShopsBean implements Serializable {
    public int type;
    public String corporate_name = "";
    public String username = "";//联系人
    public String phone = "";//手机
    public String address = "";//地址
    public String thum = "";
    public String thum_logo = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public String describe = "";

    public int id;
    public int u_id;
    public int province_id;
    public int city_id;
    /**
     * Names and ids are separate fields; setting one does not update the other.
     */
    public int area_id;
}
