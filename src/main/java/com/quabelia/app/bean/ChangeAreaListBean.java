/*
 * Serializable list row for a shop with contact fields, images, region names, a distances value as
 * a double and a creation time.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class ChangeAreaListBean implements Serializable {
    public String shop_name = "";
    public String username = "";
    public String phone = "";
    public String thum = "";
    public String thum_logo = "";

    public int id;
    public String describe = "";
    public String province_name = "";
    public String city_name = "";
    public String area_name = "";
    public int u_id;
    public double distances;
    public long create_time;
}
